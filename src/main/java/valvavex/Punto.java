/*
 * Holds a mutable pair of double coordinates, x and y.
 */
package valvavex;

public class Punto {
	double x,y;

	public Punto(double x, double y) {
		this.x=x;
		this.y=y;
	}
}
