/*
 * Passes scrollbar changes to the applet handler of the latitude or height bar, matching the
 * source by identity. Other sources do nothing.
 */
package valvavex;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class Barra implements AdjustmentListener {
	CoriolisApplet2 applet;

	public Barra(CoriolisApplet2 applet) {
		this.applet=applet;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object fuente=e.getSource();
		if(fuente==applet.sbLatitud) applet.sbLatitud_adjustmentValueChanged(e);
		else if(fuente==applet.sbAltura) applet.sbAltura_adjustmentValueChanged(e);
	}
}
