package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse listener of the tray icon: the popup trigger (right click) shows the menu where the mouse
 * is, a left click calls the controller's iconClick().
 */
public class CL_MouseAdapter extends MouseAdapter {

	private CL_Controller m_controller = null;
	private JPopupMenu m_popup = null;

	public CL_MouseAdapter(CL_Controller _controller, JPopupMenu _popup) {
		m_controller = _controller;
		m_popup = _popup;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) m_controller.iconClick();
	}

	/**
	 * Tray icon events carry screen coordinates, so the popup is placed there and is its own
	 * invoker.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			m_popup.setLocation(e.getX(), e.getY());
			m_popup.setInvoker(m_popup);
			m_popup.setVisible(true);
		}
	}

}
