/*
 * Each factory builds one Swing component and sets its font from the shared constants. Buttons,
 * fields and some labels also get a fixed preferred size, and the given listener is wired last.
 * The private helpers label, menuItem, button and textField hold the steps the public variants
 * share.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Factories of the labels, menus, buttons and fields of the dialogs, in the program's fonts or in
 * a given font, colour and size.
 */
public class CL_AWT implements CL_Constants {

	public static JLabel createLabel(String _sText) {
		return label(FONT_ARIAL_PLAIN_13, _sText);
	}

	public static JLabel createLabelB(String _sText) {
		return label(FONT_ARIAL_BOLD_13, _sText);
	}

	public static JLabel createLabel10(String _sText) {
		return label(FONT_ARIAL_PLAIN_10, _sText);
	}

	public static JLabel createLabelB24(String _sText) {
		return label(FONT_ARIAL_BOLD_24, _sText);
	}

	/**
	 * The fixed 300 by 25 size matches the width of the 300-wide buttons and fields, so they line
	 * up in a layout.
	 */
	public static JLabel createLabel300(String _sText) {
		JLabel lbl = label(FONT_ARIAL_PLAIN_13, _sText);
		lbl.setPreferredSize(new Dimension(300, 25));
		return lbl;
	}

	public static JMenu createMenu(String _sText) {
		JMenu mnu = new JMenu(_sText);
		mnu.setFont(FONT_ARIAL_PLAIN_13);
		return mnu;
	}

	public static JMenuItem createMenuItem(ActionListener _listener, String _sText) {
		return menuItem(_listener, FONT_ARIAL_PLAIN_13, _sText);
	}

	public static JMenuItem createMenuItemB(ActionListener _listener, String _sText) {
		return menuItem(_listener, FONT_ARIAL_BOLD_13, _sText);
	}

	/**
	 * The state is set before the listener is added, so building the menu fires no change.
	 */
	public static JRadioButtonMenuItem createRadioButtonMenuItem(ItemListener _listener, String _sText, boolean _isSelected) {
		JRadioButtonMenuItem mnu = new JRadioButtonMenuItem(_sText, _isSelected);
		mnu.setFont(FONT_ARIAL_PLAIN_13);
		mnu.addItemListener(_listener);
		return mnu;
	}

	/**
	 * Square 32 by 32, while the other button variants are all 25 pixels high.
	 */
	public static JButton createButton32x32(ActionListener _listener, String _sText) {
		return button(_listener, _sText, 32, 32);
	}

	public static JButton createButton50(ActionListener _listener, String _sText) {
		return button(_listener, _sText, 50, 25);
	}

	public static JButton createButton120(ActionListener _listener, String _sText) {
		return button(_listener, _sText, 120, 25);
	}

	public static JButton createButton200(ActionListener _listener, String _sText) {
		return button(_listener, _sText, 200, 25);
	}

	public static JButton createButton300(ActionListener _listener, String _sText) {
		return button(_listener, _sText, 300, 25);
	}

	/**
	 * Unlike createCheckBox, it gets no listener, so the caller reads its state when needed.
	 */
	public static JCheckBox createCheckBox450B(String _sText) {
		JCheckBox chk = new JCheckBox(_sText);
		chk.setFont(FONT_ARIAL_BOLD_13);
		chk.setPreferredSize(new Dimension(450, 25));
		return chk;
	}

	public static JTextField createTextField300L() {
		return textField(300, 25);
	}

	public static JTextField createTextField500x32() {
		return textField(500, 32);
	}

	public static JTextField createTextField(Font _font, Color _color, int _iWidth, int _iHeight, String _sText) {
		// Text is set at construction; then font, colour and size replace the look-and-feel
		// defaults.
		JTextField txt = new JTextField(_sText);
		txt.setFont(_font);
		txt.setForeground(_color);
		txt.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return txt;
	}

	/**
	 * Left-aligned shorthand for the six-argument version below.
	 */
	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, String _sText) {
		return createLabel(_font, _color, _iWidth, _iHeight, SwingConstants.LEFT, _sText);
	}

	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, int _iAlignment, String _sText) {
		// JLabel accepts only the SwingConstants horizontal values here and throws
		// IllegalArgumentException for any other.
		JLabel lbl = new JLabel(_sText, _iAlignment);
		lbl.setFont(_font);
		lbl.setForeground(_color);
		lbl.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return lbl;
	}

	/**
	 * The listener is an ActionListener, so only a user click or doClick fires it, not the initial
	 * selected state.
	 */
	public static JCheckBox createCheckBox(Font _font, ActionListener _listener, String _sText, boolean _isSelected) {
		JCheckBox chk = new JCheckBox(_sText, _isSelected);
		chk.setFont(_font);
		chk.addActionListener(_listener);
		return chk;
	}

	/**
	 * Label with font only and no preferred size, so it takes the natural width of its text.
	 */
	private static JLabel label(Font _font, String _sText) {
		JLabel lbl = new JLabel(_sText);
		lbl.setFont(_font);
		return lbl;
	}

	private static JMenuItem menuItem(ActionListener _listener, Font _font, String _sText) {
		JMenuItem mnu = new JMenuItem(_sText);
		mnu.setFont(_font);
		mnu.addActionListener(_listener);
		return mnu;
	}

	/**
	 * Shared by every createButton variant: FONT_ARIAL_PLAIN_13, a fixed preferred size, 2-pixel
	 * margins that leave more of that width for the text, then the listener.
	 */
	private static JButton button(ActionListener _listener, String _sText, int _iWidth, int _iHeight) {
		JButton btn = new JButton(_sText);
		btn.setFont(FONT_ARIAL_PLAIN_13);
		btn.setPreferredSize(new Dimension(_iWidth, _iHeight));
		btn.setMargin(new Insets(2, 2, 2, 2));
		btn.addActionListener(_listener);
		return btn;
	}

	/**
	 * Shared by the field factories that take no text: the field starts empty, left-aligned, with
	 * the plain font and a fixed size.
	 */
	private static JTextField textField(int _iWidth, int _iHeight) {
		JTextField txt = new JTextField();
		txt.setFont(FONT_ARIAL_PLAIN_13);
		txt.setHorizontalAlignment(JTextField.LEFT);
		txt.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return txt;
	}

}
