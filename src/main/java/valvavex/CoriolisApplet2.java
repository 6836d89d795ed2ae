/*
 * Runs an interactive falling-body demo: a control strip below a drawing canvas lets the user pick
 * a latitude and a drop height, then start, pause or single-step the fall. Button and scrollbar
 * events reach this class through listener objects that call back into the handler methods. Each
 * handler changes the button states and either resets the canvas with `setNuevo` or sends a
 * numeric message to the worker thread with `putMsg`. The `bPausa` flag keeps the Pause button's
 * label and the next message it sends in step.
 */
package valvavex;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;

public class CoriolisApplet2 extends Applet {
	Panel bevelPanel1 = new Panel();
	Panel bevelPanel2 = new Panel();
	Panel bevelPanel3 = new Panel();
	Panel bevelPanel4 = new Panel();
	Label label1 = new Label();
	Label label2 = new Label();
	TextField textAltura = new TextField();
	Button btnEmpieza = new Button();
	Button btnPausa = new Button();
	Button btnPaso = new Button();
	FlowLayout flowLayout1 = new FlowLayout();
	Scrollbar sbLatitud = new Scrollbar();
	TextField textLatitud = new TextField();
	Panel bevelPanel5 = new Panel();
	Panel bevelPanel6 = new Panel();
	Scrollbar sbAltura = new Scrollbar();
	FlowLayout flowLayout2 = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
	MiCanvas canvas;
	Hilo hilo;
	/**
	 * True while the Pause button shows "Pausa", so its next press sends 0; false while it shows
	 * "Continua", so its next press sends 2.
	 */
	boolean bPausa=true;

	//Construct the applet
	public CoriolisApplet2() {
	}
	//Initialize the applet
	public void init() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Build the applet
	private void jbInit() throws Exception {
		// The WIDTH and HEIGHT parameters must be present and hold integers; otherwise an
		// exception ends `jbInit` early and `init` only prints the stack trace.
		int ancho = Integer.parseInt(getParameter("WIDTH"));
	    int alto = Integer.parseInt(getParameter("HEIGHT"));
		setSize(new Dimension(ancho,alto));
        canvas = new MiCanvas(this);
		hilo=new Hilo(this);
		bevelPanel1.setLayout(borderLayout3);
		bevelPanel2.setLayout(borderLayout1);
		bevelPanel3.setLayout(borderLayout2);
		bevelPanel4.setLayout(flowLayout1);
		bevelPanel1.setBackground(Color.lightGray);
		bevelPanel4.setBackground(Color.gray);
		label1.setText("Latitud");
		label2.setText("Altura (m )");
		textAltura.setText("180");
		textAltura.setColumns(4);
        ValidaDouble valDouble=new ValidaDouble();
		textAltura.addFocusListener(valDouble);
		Accion accion=new Accion(this);
		btnEmpieza.addActionListener(accion);
		btnPaso.addActionListener(accion);
		btnPausa.addActionListener(accion);
		Barra barra=new Barra(this);
		sbLatitud.addAdjustmentListener(barra);
		sbAltura.addAdjustmentListener(barra);
		btnEmpieza.setLabel("Empieza");
		btnPausa.setLabel("  Pausa  ");
		btnPaso.setLabel("Paso");
		flowLayout1.setVgap(10);
		sbLatitud.setOrientation(Scrollbar.HORIZONTAL);
		// With the AWT default visible amount of 10, the largest value the user can reach is 87,
		// so latitude spans 0 to 87 degrees.
		sbLatitud.setMaximum(97);
		textLatitud.setText("45");
		textLatitud.setEditable(false);
		bevelPanel6.setLayout(flowLayout3);
		bevelPanel5.setLayout(flowLayout2);
		sbAltura.setValue(200);
		sbAltura.setOrientation(Scrollbar.HORIZONTAL);
		// The largest reachable value is 100, which the height handler doubles to 200 m.
		sbAltura.setMaximum(110);
		flowLayout2.setAlignment(FlowLayout.RIGHT);
		flowLayout2.setVgap(1);
		flowLayout3.setAlignment(FlowLayout.RIGHT);
		flowLayout3.setVgap(1);
        setLayout(borderLayout4);        
		add(bevelPanel1, BorderLayout.SOUTH);
        add(canvas, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel2, BorderLayout.WEST);
		bevelPanel2.add(bevelPanel5, BorderLayout.NORTH);
		bevelPanel5.add(label1, null);
		bevelPanel5.add(textLatitud, null);
		bevelPanel2.add(sbLatitud, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel3, BorderLayout.CENTER);
		bevelPanel3.add(bevelPanel6, BorderLayout.CENTER);
		bevelPanel6.add(label2, null);
		bevelPanel6.add(textAltura, null);
		bevelPanel3.add(sbAltura, BorderLayout.SOUTH);
		bevelPanel1.add(bevelPanel4, BorderLayout.EAST);
		bevelPanel4.add(btnEmpieza, null);
		bevelPanel4.add(btnPausa, null);
		bevelPanel4.add(btnPaso, null);
		// Pause and Step stay disabled until Start has set up a fall.
		btnPausa.setEnabled(false);
		btnPaso.setEnabled(false);
		sbLatitud.setValue(45);
		
		// The thread is started last, after the canvas and every listener exist.
		hilo.start();
	}

	void btnEmpieza_actionPerformed(ActionEvent e) {
		btnPausa.setEnabled(true);
		btnPaso.setEnabled(true);
		btnPausa.setLabel("  Pausa  ");
		bPausa=true;
		// Non-numeric text in the height field makes this parse throw inside the event handler.
		double altura=Double.valueOf(textAltura.getText()).doubleValue();
		int latitud=Integer.parseInt(textLatitud.getText());
		// For example, 180 m at latitude 45 stores a latitude of π/4 and z0 = z = 180, and clears
		// t and the trajectory; only then is message 2 sent.
		canvas.setNuevo(altura,latitud);
		hilo.putMsg(2);
	}

	void btnPausa_actionPerformed(ActionEvent e) {
		// When pausing, the handler sends 0 and relabels the button "Continua"; when continuing,
		// it sends 2 and restores "Pausa".
		if(bPausa) {
			hilo.putMsg(0);
			btnPausa.setLabel("Continua");
			bPausa=false;
		}
		else {
			btnPausa.setLabel("  Pausa  ");
			hilo.putMsg(2);
			bPausa=true;
		}
	}

	void btnPaso_actionPerformed(ActionEvent e) {
		hilo.putMsg(1);
		// The button is left in the "Continua" state, so its next press sends 2.
		btnPausa.setLabel("Continua");
		bPausa=false;
    }

	void sbLatitud_adjustmentValueChanged(AdjustmentEvent e) {
		int valor=e.getValue();
		textLatitud.setText(String.valueOf(valor));		
		double altura=Double.valueOf(textAltura.getText()).doubleValue();
		int latitud=Integer.parseInt(textLatitud.getText());
		// Moving the latitude slider restarts the fall from the top but sends nothing to the
		// thread.
		canvas.setNuevo(altura,latitud);
	}
	//Get Applet information
	public String getAppletInfo() {
		return "(C) Juan Ejemplo. Instituto Ejemplo (Ejemplandia)";
	}

    void sbAltura_adjustmentValueChanged(AdjustmentEvent e) {
		int valor=e.getValue();
		// Displayed height is twice the slider value: a value of 90 shows 180.
		textAltura.setText(String.valueOf(2*valor));
	}
}
