/*
 * Offers a grid of fifteen buttons, one per fixed three-letter language code. Each button is
 * labelled with the country name read for that code from the language file, and the title is in
 * the current interface language. A click is mapped back to its code by position, so LANGUAGES and
 * the button array must stay in the same order.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * First start: one button per language. The chosen code is stored in LANG, FIRSTSTART is set to
 * false and the application goes on with start().
 */
public class CL_StartLangDialog extends JDialog implements ActionListener, CL_Constants {

	private static final long serialVersionUID = -1470367386402133364L;

	/**
	 * The 5 by 3 grid below fits exactly these fifteen; if more are listed, GridLayout keeps five
	 * rows and adds columns.
	 */
	private static final String[] LANGUAGES = { "DEU", "GBR", "ESP", "FRA", "ITA", "NEE", "POL", "POR", "ARA", "CHI", "JAP", "GRE", "RUS", "SUE", "COR" };

	private CL_Application m_application = null;
	private JButton[] m_btnLanguages = new JButton[LANGUAGES.length];

	public CL_StartLangDialog(CL_Application _application) {
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("QuickHelp - " + CL_Translations.translateByID(8, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Closing without a choice ends the program.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		m_application = _application;
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridLayout(5, 3, 3, 3));
		// A code missing from the language file gets a button with an empty label, since the
		// lookup then returns an empty bean.
		for (int i = 0; i < LANGUAGES.length; i++)
			pnl.add(m_btnLanguages[i] = CL_AWT.createButton200(this, CL_Languages.selectByCode(LANGUAGES[i]).getCountry()));
		getContentPane().add(pnl);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < LANGUAGES.length; i++) {
			if (e.getSource() == m_btnLanguages[i]) {
				// Stored before start() runs, so anything start() reads from the parameters
				// already sees the chosen language and FIRSTSTART false.
				CL_Parameters.set("LANG", LANGUAGES[i]);
				CL_Parameters.set("FIRSTSTART", "false");
				// Hidden before start() so the dialog is off screen while the application
				// continues.
				setVisible(false);
				m_application.start();
			}
		}
	}

}
