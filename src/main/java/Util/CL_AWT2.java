package Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Factories of fields, labels and check boxes with a given font, colour and size.
 */
public class CL_AWT2 {

	public static JTextField createTextField(Font _font, Color _color, int _iWidth, int _iHeight, String _sText) {
		JTextField txt = new JTextField(_sText);
		txt.setFont(_font);
		txt.setForeground(_color);
		txt.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return txt;
	}

	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, String _sText) {
		return createLabel(_font, _color, _iWidth, _iHeight, SwingConstants.LEFT, _sText);
	}

	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, int _iAlignment, String _sText) {
		JLabel lbl = new JLabel(_sText, _iAlignment);
		lbl.setFont(_font);
		lbl.setForeground(_color);
		lbl.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return lbl;
	}

	public static JCheckBox createCheckBox(Font _font, ActionListener _listener, String _sText, boolean _isSelected) {
		JCheckBox chk = new JCheckBox(_sText, _isSelected);
		chk.setFont(_font);
		chk.addActionListener(_listener);
		return chk;
	}

}
