package valvavex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

/**
 * Double-buffered drawing with the Earth and its local frame on the left and the fall trajectory
 * over a horizontal plane on the right.
 */
public class MiCanvas extends Canvas {
	CoriolisApplet2 parent;
	int wAncho, wAlto;
	int cAlto, cAncho;
	int orgX, orgY;
    int orgXMov,orgYMov;
	double escalaZ,escalaX,escalaY;
	double latitud=Math.PI/4;
	final double RADIO=6378e3;
	final double W=7.27220521664304e-05;
	final double G=9.8;
	double t=0.0;
	/**
	 * Time step in seconds added on each call to mover.
	 */
	double dt=0.025;
	double z0,x,y,z;
	boolean bFin=false;
	Polygon pol=new Polygon();
	Image imag;
	Graphics gBuffer;
	Dimension dim;

	public MiCanvas(CoriolisApplet2 applet) {
		parent=applet;		
		setBackground(Color.white);
	}

	/**
	 * The scales fit 200 m of Z into three quarters of the height minus one text line, 10 cm of Y
	 * into half the width, and 40 cm of X along a 45° diagonal. For a 400 px tall window with 16
	 * px lines, escalaZ = (300-16)/200 = 1.42 px per metre.
	 */
	void origenEscalas(Graphics g) {
		wAncho=getSize().width;
		wAlto=getSize().height;
		cAlto=g.getFontMetrics().getHeight();
		cAncho=g.getFontMetrics().stringWidth("0");
		escalaZ=((3*wAlto/4)-cAlto)/200.0;
		escalaY=((wAncho/2)-cAlto)/10.0;
		escalaX=(wAlto/4)*Math.sqrt(2)/40.0;
		orgX=wAncho/4-2*cAlto;
		orgY=wAlto/2;
        orgXMov=wAncho/2;
		orgYMov=3*wAlto/4;
	}

	/**
	 * angulo is in degrees. Setting npoints to 0 discards the drawn trajectory while keeping pol's
	 * arrays.
	 */
	void setNuevo(double altura,int angulo) {
		latitud=Math.PI*angulo/180;
		z0=altura;z=altura;y=0.0;x=0.0;
		t=0.0;
		pol.npoints=0;
		bFin=false;		
		repaint();
	}

	/**
	 * Positions are computed at the current t, and only then does t advance.
	 */
	void mover() {
// Caída libre; las componentes horizontales de la desviación se dan en cm
        z=z0-G*t*t/2;
		// At 45° and t = 6 s this gives 7.27e-5*9.8*100*216*0.707/3, about 3.6 cm.
		y=W*G*100*t*t*t*Math.cos(latitud)/3;
		// At 45° and t = 6 s this gives about 30.4 cm.
		x=W*W*RADIO*100*Math.cos(latitud)*Math.sin(latitud)*t*t/2;
        t+=dt;
		// This triggers on the first step below ground, so the last stored point has a slightly
		// negative z. bFin then turns on the impact marker.
		if(z<0.0) {
			parent.hilo.putMsg(0);
			bFin=true;
			}
		repaint();
	}

	void dibujaPlanoHorizontal(Graphics g) {
		Polygon plano=new Polygon();
		plano.addPoint(orgXMov-wAlto/4-2*cAlto,orgYMov+wAlto/4);
		plano.addPoint(orgXMov+wAlto/4-2*cAlto,orgYMov-wAlto/4);
		plano.addPoint(wAncho+wAlto/2+cAlto,orgYMov-wAlto/4-cAlto);
		plano.addPoint(wAncho+cAlto,wAlto+cAlto);
		g.setColor(Color.yellow);
		g.fillPolygon(plano);
		g.setColor(Color.black);
		g.drawLine(orgXMov,0,orgXMov,orgYMov);
		g.drawLine(orgXMov,orgYMov,wAncho,orgYMov);
		g.drawLine(orgXMov,orgYMov,orgXMov-wAlto/4,wAlto);
		g.drawString("Z (m)",orgXMov+cAncho,cAlto);
		g.drawString("Y (cm)",wAncho-5*cAncho,orgYMov+cAncho+cAlto);
		g.drawString("X (cm)",orgXMov-wAlto/4+4*cAncho,wAlto);

		int y1;
		// Labelled ticks fall every 25 m and minor ticks every 5 m. The break stops minor ticks
		// from being drawn above 200.
		for(int i=0; i<=200; i+=25) {
			y1=orgYMov-(int)(i*escalaZ);
			g.drawLine(orgXMov,y1,orgXMov-cAncho,y1);
			String texto=String.valueOf(i);
			g.drawString(texto,orgXMov-cAncho-g.getFontMetrics().stringWidth(texto),y1+cAlto/4);
			if(i==200) break;
			for(int j=5; j<25; j+=5) {
				y1=orgYMov-(int)((i+j)*escalaZ);
				g.drawLine(orgXMov,y1,orgXMov-cAncho/2,y1);
			}
		}
		int x1;
		for(int i=1; i<=10; i++) {
			x1=orgXMov+(int)(i*escalaY);
			g.drawLine(x1,orgYMov-cAncho,x1,orgYMov);
			String texto=String.valueOf(i);
			g.drawString(texto,x1-g.getFontMetrics().stringWidth(texto)/2,orgYMov-cAncho);
		}
		// These ticks lie on the 45° axis, so each screen component is i*escalaX/√2.
		for(int i=5; i<=40; i+=5) {
			x1=orgXMov-(int)(i*escalaX/Math.sqrt(2));
			y1=orgYMov+(int)(i*escalaX/Math.sqrt(2));
			g.drawLine(x1,y1,x1+cAncho,y1+cAncho);
			String texto=String.valueOf(i);
			g.drawString(texto,x1-2*cAncho,y1);
		}
// dibuja flecha con w
		dibujaFlecha(g,4*cAlto,Math.PI/4+latitud/2,Color.red,orgXMov,orgYMov,"w");
// dibuja trayectoria hasta el momento actual
		g.setColor(Color.blue);
		// Oblique projection: Y points right, Z points up, and X points to the lower left at 45°,
		// with its length split equally between both screen axes.
		x1=orgXMov+(int)(y*escalaY-x*Math.sqrt(2)*escalaX/2);
		y1=orgYMov+(int)(x*Math.sqrt(2)*escalaX/2-z*escalaZ);
		// Every update appends a point, even a repaint with no new step, and such a repaint
		// repeats the last point.
		pol.addPoint(x1,y1);
		g.drawPolyline(pol.xpoints,pol.ypoints,pol.npoints);
// si ha terminado de caer marca el punto de impacto y sus proyecciones
		if(bFin) {
			g.setColor(Color.red);
			g.fillOval(x1-2,y1-2,4,4);
			// These are 45° lines from the impact point back to the Z and Y axes.
			g.drawLine(orgXMov-(y1-orgYMov),y1,x1,y1);
			g.drawLine(x1+(y1-orgYMov),orgYMov,x1,y1);
		}
// etiqueta con el tiempo y la posición actuales
		g.setColor(Color.black);
		// Time is rounded to two decimals, and the positions below to one.
		String texto=String.valueOf((double)Math.round(t*100)/100);
		g.drawString("t(s): "+texto,wAncho-10*cAncho,cAlto);
		texto=String.valueOf((double)Math.round(z*10)/10);
		g.drawString("z(m): "+texto,wAncho-10*cAncho,2*cAlto);
		texto=String.valueOf((double)Math.round(x*10)/10);
		g.drawString("x(cm): "+texto,wAncho-10*cAncho,3*cAlto);
		texto=String.valueOf((double)Math.round(y*10)/10);
		g.drawString("y(cm): "+texto,wAncho-10*cAncho,4*cAlto);
	}

	void dibujaTierra(Graphics g) {
		// The equator, meridian and parallel ellipses are flattened by a factor of 4 to suggest
		// perspective.
		int rTierra=wAlto/3;
// dibuja los ejes
		g.setColor(Color.blue);
		g.drawLine(orgX-rTierra,orgY,orgX+rTierra,orgY);
		g.drawLine(orgX,orgY-rTierra,orgX,orgY+rTierra);
// vista anterior de la Tierra
		g.setColor(Color.black);
		g.drawOval(orgX-rTierra,orgY-rTierra,2*rTierra,2*rTierra);
		g.drawArc(orgX-rTierra,orgY-rTierra/4,2*rTierra,rTierra/2,180,180);
		g.drawArc(orgX-rTierra/4,orgY-rTierra,rTierra/2,2*rTierra,270,180);
// parámetros de la elipse del paralelo
		int a=(int)(rTierra*Math.cos(latitud));
		int b=(int)(rTierra*Math.cos(latitud)/4);
		int centro=(int)(rTierra*Math.sin(latitud));
// dibuja la parte frontal del paralelo de latitud fi
		g.drawArc(orgX-a,orgY-centro-b,2*a,2*b,180,180);
// punto correspondiente a la latitud fi
		Punto pLugar=interseccionElipses(a,b,centro,rTierra/4,rTierra);
// punto del mismo meridiano 5 grados más al sur
		a=(int)(rTierra*Math.cos(latitud-Math.PI*5/180));
		b=(int)(rTierra*Math.cos(latitud-Math.PI*5/180)/4);
		centro=(int)(rTierra*Math.sin(latitud-Math.PI*5/180));
		Punto pSur=interseccionElipses(a,b,centro,rTierra/4,rTierra);		
// pendiente de la recta tangente al meridiano por el lugar
		double anguloMerid=Math.atan2(-pSur.y+pLugar.y,pSur.x-pLugar.x);
// semilados del plano tangente antes de girarlo
		double y1=cAlto*Math.sin(anguloMerid);
		double y2=-cAlto*Math.sin(anguloMerid);
		double x1=cAlto;
		double x2=-cAlto;
// plano tangente en el lugar, girado según el meridiano y desplazado al punto
		Polygon plano=new Polygon();
		Punto p=gira(x1,y1,anguloMerid);
		// Screen y grows downward, so y is negated after rotating. The angles computed above use
		// reversed y differences for the same reason.
		plano.addPoint((int)(p.x+pLugar.x),(int)(-p.y+pLugar.y));
		p=gira(x1,y2,anguloMerid);
		plano.addPoint((int)(p.x+pLugar.x),(int)(-p.y+pLugar.y));
		p=gira(x2,y2,anguloMerid);
		plano.addPoint((int)(p.x+pLugar.x),(int)(-p.y+pLugar.y));
		p=gira(x2,y1,anguloMerid);
		plano.addPoint((int)(p.x+pLugar.x),(int)(-p.y+pLugar.y));
		g.setColor(Color.yellow);
		g.fillPolygon(plano);
		g.setColor(Color.black);
		g.drawPolygon(plano);

// dibuja el sistema de referencia local: Z radial, X meridiano, Y perpendicular
		double anguloRadial=Math.atan2(-pLugar.y+orgY,pLugar.x-orgX);
		dibujaFlecha(g,3*cAlto,anguloRadial,Color.blue,(int)pLugar.x,(int)pLugar.y,"Z");
		dibujaFlecha(g,3*cAlto,anguloMerid,Color.blue,(int)pLugar.x,(int)pLugar.y,"X");
		dibujaFlecha(g,3*cAlto,anguloMerid+Math.PI/2,Color.blue,(int)pLugar.x,(int)pLugar.y,"Y");
// flecha de la w
		dibujaFlecha(g,2*cAlto,Math.PI/2,Color.red,orgX,orgY-rTierra,"w");
// arco del sentido de rotación de la Tierra
		g.drawArc(orgX-cAncho,orgY-rTierra-cAlto,2*cAncho,cAncho,-180,180);
// punta de la flecha del sentido de rotación
		dibujaFlecha(g,cAncho,Math.PI/4,Color.red,orgX+cAncho,orgY-rTierra-cAlto+cAncho/2,"");
	}

	Punto gira(double x, double y, double angulo) {
		double r=Math.sqrt(x*x+y*y);
		double ang=Math.atan2(x,y);
		double xp=r*Math.cos(angulo+ang);
		double yp=r*Math.sin(angulo+ang);
// ojo: atan2 recibe x como ordenada e y como abscisa
		return new Punto(xp,yp);
	}

	/**
	 * Eliminating x² between the two ellipse equations gives a·y² + b·y + c = 0. If a1 is 0 the
	 * leading coefficient is 0 and the result is NaN, and a negative discriminant also gives NaN.
	 * The returned point is in screen coordinates.
	 */
	Punto interseccionElipses(double a1, double b1, double c1, double a2, double b2) {
// intersección del paralelo (semiejes a1, b1, centro a altura c1) con el
// meridiano (semiejes a2, b2); se toma la raíz inferior de la ecuación en y
		double a=b2*b2*a1*a1-b1*b1*a2*a2;
		double b=-2*b2*b2*a1*a1*c1;
		double c=b2*b2*(a1*a1*c1*c1-a1*a1*b1*b1+a2*a2*b1*b1);
		double y=(-b-Math.sqrt(b*b-4*a*c))/(2*a)	;
		// The positive root places the point right of the vertical axis.
		double x=a2*Math.sqrt(b2*b2-y*y)/b2;
		return new Punto(x+orgX,-y+orgY);		
	}

	/**
	 * fi is in radians, counterclockwise from screen right, and y is subtracted because screen y
	 * grows downward. The head strokes are half a text line long, at ±30° from the shaft.
	 */
	void dibujaFlecha(Graphics g, int lon, double fi, Color c, int x1, int y1, String str) {
		int cap=g.getFontMetrics().getHeight()/2;
        int x2=x1+(int)(lon*Math.cos(fi));
		int y2=y1-(int)(lon*Math.sin(fi));
		g.setColor(c);
		g.drawLine(x1,y1,x2,y2);
		int x3=x2-(int)(cap*Math.cos(fi-Math.PI/6));
		int y3=y2+(int)(cap*Math.sin(fi-Math.PI/6));
		g.drawLine(x2,y2,x3,y3);
		x3=x2-(int)(cap*Math.sin(-fi+Math.PI/3));
		y3=y2+(int)(cap*Math.cos(-fi+Math.PI/3));		
		g.drawLine(x2,y2,x3,y3);
		g.drawString(str,x2+cAncho,y2);
	}

	/**
	 * Scales are recomputed only here. Updates triggered through repaint reuse the scales from the
	 * last paint.
	 */
	public void paint (Graphics g) {
		origenEscalas(g);
		update(g);
	}

	public void update (Graphics g) {
		Dimension d = getSize();
		// recrea la imagen de buffer si cambia el tamaño
		if ((gBuffer == null) || (d.width != dim.width ) || (d.height != dim.height)){
			dim=d;imag=createImage(d.width,d.height);
			gBuffer = imag.getGraphics();
		}
		// update is overridden, so the whole frame is drawn off screen and the visible area is
		// never cleared first.
		gBuffer.setColor(getBackground());
		gBuffer.fillRect(0,0,d.width,d.height);
		dibujaTierra(gBuffer);
		dibujaPlanoHorizontal(gBuffer);
		g.drawImage(imag,0,0,null);
	}
}
