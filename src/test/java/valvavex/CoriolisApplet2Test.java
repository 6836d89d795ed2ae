/*
 * Drives the falling-body applet the way a user would, through the listeners attached to its
 * buttons, scrollbars and height field. Each test builds and initializes a new applet. Steps run
 * on the applet's own thread, so checks that follow a button press poll with a deadline instead of
 * sleeping a fixed time. Final positions are compared with closed-form east and south deflections,
 * allowing about one time step of error.
 */
package valvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;

// Cada prueba maneja el applet como lo hace javaws: parámetros por el stub,
// init() y eventos a los componentes que jbInit ha unido a sus oyentes
public class CoriolisApplet2Test {
	/**
	 * DT is the time a single step is expected to add to canvas.t. W, R and G feed only the
	 * reference formulas below.
	 */
	static final double W=7.2722e-5, R=6378e3, G=9.8, DT=0.025;
	CoriolisApplet2 applet=new CoriolisApplet2();

	public CoriolisApplet2Test() {
		// The stub answers only WIDTH and HEIGHT, and gives null for any other parameter, the URLs
		// and the context.
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nombre) {
				return nombre.equals("WIDTH") ? "640" : nombre.equals("HEIGHT") ? "480" : null;
			}
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int ancho, int alto) { }
		});
		applet.init();
	}

	void pulsa(Button boton) {
		// Goes through dispatchEvent so that the listeners registered on the button run, rather
		// than calling a handler directly.
		boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, ""));
	}

	void mueve(Scrollbar barra, int valor) {
		// The value is set first, so the bar already holds the number the event reports when its
		// listeners run.
		barra.setValue(valor);
		barra.dispatchEvent(new AdjustmentEvent(barra, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, valor));
	}

	/**
	 * Polls every 5 ms, and the assert fails the test once 10 s pass with the condition still
	 * false.
	 */
	static void espera(BooleanSupplier condicion) throws InterruptedException {
		long fin=System.currentTimeMillis()+10000;
		while(!condicion.getAsBoolean()) {
			assertTrue("tiempo agotado", System.currentTimeMillis()<fin);
			Thread.sleep(5);
		}
	}

	// el hilo espera órdenes: no mueve el cuerpo
	void esperaParado() throws InterruptedException {
		// A sleeping thread reports TIMED_WAITING, not WAITING, so a thread paused between timed
		// steps does not pass this check.
		espera(() -> applet.hilo.getState()==Thread.State.WAITING);
	}

	// desviaciones hacia el este (y) y hacia el sur (x), en cm
	static double y(double t, double lat) { return 100*W*G*t*t*t*Math.cos(lat)/3; }
	static double x(double t, double lat) { return 100*W*W*R*Math.sin(lat)*Math.cos(lat)*t*t/2; }

	@Test
	public void empiezaDejaCaerElCuerpoHastaElSuelo() throws Exception {
		mueve(applet.sbLatitud, 30);
		applet.textAltura.setText("20");
		pulsa(applet.btnEmpieza);
		assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled());
		espera(() -> applet.canvas.bFin);
		// Example for 20 and 30 degrees: tc = sqrt(40/9.8) ≈ 2.02 s, which gives y ≈ 0.17 and x ≈
		// 2.98.
		double lat=Math.PI/6, tc=Math.sqrt(2*20/G);
		// Time advances in DT increments, so the fall may stop up to two steps away from tc.
		assertEquals(tc, applet.canvas.t, 2*DT);
		// The tolerance is how much the deflection grows over one further step.
		assertEquals(y(tc,lat), applet.canvas.y, y(tc+DT,lat)-y(tc,lat));
		assertEquals(x(tc,lat), applet.canvas.x, x(tc+DT,lat)-x(tc,lat));
	}

	@Test
	public void pausaDetieneLaCaidaYContinuaLaReanuda() throws Exception {
		pulsa(applet.btnEmpieza);
		espera(() -> applet.canvas.t>0.1);
		pulsa(applet.btnPausa);
		assertEquals("Continua", applet.btnPausa.getLabel());
		esperaParado();
		double t=applet.canvas.t;
		Thread.sleep(100);
		// Zero tolerance means not a single step may run while paused.
		assertEquals(t, applet.canvas.t, 0);
		pulsa(applet.btnPausa);
		// The padding spaces are part of the expected label.
		assertEquals("  Pausa  ", applet.btnPausa.getLabel());
		espera(() -> applet.canvas.t>t+0.1);
	}

	@Test
	public void pasoAvanzaUnPasoYDejaLaCaidaParada() throws Exception {
		pulsa(applet.btnEmpieza);
		pulsa(applet.btnPausa);
		esperaParado();
		double t=applet.canvas.t;
		pulsa(applet.btnPaso);
		// The test first waits for the step to happen and then for the thread to park again. Only
		// after that is exactly one DT checked.
		espera(() -> applet.canvas.t!=t);
		esperaParado();
		assertEquals(t+DT, applet.canvas.t, 1e-9);
		assertEquals("Continua", applet.btnPausa.getLabel());
	}

	@Test
	public void latitudMuestraSuValorYEmpiezaLaCaidaDeNuevo() throws Exception {
		applet.textAltura.setText("20");
		pulsa(applet.btnEmpieza);
		espera(() -> applet.canvas.bFin);
		mueve(applet.sbLatitud, 60);
		assertEquals("60", applet.textLatitud.getText());
		assertEquals(Math.PI/3, applet.canvas.latitud, 1e-9);
		// Moving the latitude resets the fall to the typed height, time zero and not finished.
		assertEquals(20, applet.canvas.z, 0);
		assertEquals(0, applet.canvas.t, 0);
		assertFalse(applet.canvas.bFin);
	}

	@Test
	public void alturaPoneEnElCampoElDobleDeSuValor() {
		mueve(applet.sbAltura, 35);
		// A bar value of 35 shows as 70.
		assertEquals("70", applet.textAltura.getText());
	}

	// un número nuevo se queda; nada o letras vuelven al último número, y Empieza lo toma
	@Test
	public void laAlturaQueNoEsUnNumeroVuelveAlUltimo() {
		// Each pair holds the typed text and the text expected after focus is lost. The empty and
		// letter cases restore 75.5, the value held when focus was gained.
		String[][] casos={{"75.5","75.5"},{"","75.5"},{"abc","75.5"}};
		for(String[] caso : casos) {
			for(FocusListener oyente : applet.textAltura.getFocusListeners()) {
				// focusGained records the current text before the new text is typed, as when a
				// user clicks and then types.
				oyente.focusGained(new FocusEvent(applet.textAltura, FocusEvent.FOCUS_GAINED));
				applet.textAltura.setText(caso[0]);
				oyente.focusLost(new FocusEvent(applet.textAltura, FocusEvent.FOCUS_LOST));
			}
			assertEquals(caso[1], applet.textAltura.getText());
		}
		pulsa(applet.btnEmpieza);
		// Empieza takes the restored 75.5 as the starting height.
		assertEquals(75.5, applet.canvas.z0, 0);
	}
}
