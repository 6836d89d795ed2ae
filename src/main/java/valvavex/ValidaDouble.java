package valvavex;

import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// Devuelve al campo el número que tenía al recibir el foco si al perderlo
// su texto no es un número
public class ValidaDouble implements FocusListener {
	/**
	 * Text held when focus was last gained; restored if the text on focus loss does not parse.
	 */
	String ultimo="";

	public void focusGained(FocusEvent e) {
		ultimo=((TextField)e.getSource()).getText();
	}

	public void focusLost(FocusEvent e) {
		TextField campo=(TextField)e.getSource();
		try {
			// The parsed value is discarded; an empty field also fails here and gets restored.
			Double.valueOf(campo.getText());
		}
		catch(NumberFormatException ex) {
			campo.setText(ultimo);
		}
	}
}
