/*
 * Passes each button action to the applet handler of the button that fired it. The source is
 * compared by identity, and events from any other source are ignored.
 */
package valvavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Accion implements ActionListener {
	CoriolisApplet2 applet;

	public Accion(CoriolisApplet2 applet) {
		this.applet=applet;
	}

	public void actionPerformed(ActionEvent e) {
		Object fuente=e.getSource();
		if(fuente==applet.btnEmpieza) applet.btnEmpieza_actionPerformed(e);
		else if(fuente==applet.btnPausa) applet.btnPausa_actionPerformed(e);
		else if(fuente==applet.btnPaso) applet.btnPaso_actionPerformed(e);
	}
}
