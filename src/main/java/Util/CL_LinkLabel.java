/*
 * Shows bold blue text with a hand cursor and, on click, asks the desktop browser to open the
 * address fixed at construction.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its address in the browser when clicked.
 */
public class CL_LinkLabel extends JLabel implements CL_Constants {

	private static final long serialVersionUID = 2291605428213950813L;

	public CL_LinkLabel(String _sText, final String _sURL) {
		super(_sText);
		setFont(FONT_ARIAL_BOLD_13);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Where browsing is not supported, a click does nothing; a malformed address or a
				// browser failure only prints a stack trace.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					try {
						Desktop.getDesktop().browse(new URI(_sURL));
					}
					catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

}
