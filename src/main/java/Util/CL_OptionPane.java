/*
 * Thin wrappers that pass every argument to JOptionPane unchanged; the confirm variant returns the
 * option the user chose, such as YES_OPTION, or CLOSED_OPTION when the dialog is closed.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message and confirm dialogs of the program.
 */
public class CL_OptionPane {

	public static void showMessageDialog(Component _parent, Object _message, String _title, int _messageType) {
		JOptionPane.showMessageDialog(_parent, _message, _title, _messageType);
	}

	public static int showConfirmDialog(Component _parent, Object _message, String _title, int _optionType) {
		return JOptionPane.showConfirmDialog(_parent, _message, _title, _optionType);
	}

}
