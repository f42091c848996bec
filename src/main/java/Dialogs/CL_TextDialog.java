/*
 * Edits one message record: its text, an optional web link and file path, and creation and
 * modification stamps. The record is either a new entry or one position in a list a caller
 * supplies, and buttons step through that list. Callers pick the mode by calling prepareForAdding
 * or setTexts before showing the dialog, and the m_isAdding flag set there decides whether Save
 * inserts or updates through CL_Messages, after which the search dialog is refreshed and this
 * dialog hides. The dialog can also open the link in a browser, open the file with its desktop
 * application, and rewrite the text area through an online translation or AI request whose model
 * and append-or-replace choice come from the options dialog. An AI request runs on a worker thread
 * while a second thread keeps a modal busy panel on screen until the worker hides it.
 */
package Dialogs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import RalroRix.CL_AI;
import RalroRix.CL_AITXTDialog;
import RalroRix.CL_Translate;
import RalroRix.CL_RalroRixOptionsDialog;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Buttons are created with this dialog passed in, and actionPerformed tells them apart by
 * comparing the event source with each button field; the font and date-format constants come
 * unqualified from CL_Constants.
 */
public class CL_TextDialog extends JDialog implements ActionListener, CL_Constants {
	//
	private static final long serialVersionUID = -7821497888177722419L;
	//
	private CL_Controller m_controller = null; // controller
	//
	private CL_AITXTDialog m_AITXTDlg = null;
	/**
	 * Both helper dialogs are built once in the constructor and reused. Each translate and AI
	 * request reads the options dialog for the chosen service or model, the append-or-replace
	 * flags and the getESREf value it passes on, and the options dialog receives the usage count
	 * text after a successful call.
	 */
	private CL_RalroRixOptionsDialog m_RalroRixOptionsDlg = null;
	// toolbar
	private JButton m_btnFirst = null,
	                m_btnPrevious = null,
	                m_btnNext = null,
	                m_btnLast = null;
	/**
	 * Set by setTexts and held by reference, not copied. It is null until then, so navigation,
	 * displayTexts and an edit-mode Save all need setTexts to have run first; during Save its
	 * entry at m_iCurrent is the snapshot compared with the stored record.
	 */
	private ArrayList<CL_BeanMessage> 
	m_alTexts = null;
	/**
	 * Valid range is 0 to m_alTexts.size() - 1; setTexts takes it from the caller unchecked, and
	 * next, previous, first and last keep it inside that range.
	 */
	private int m_iCurrent = 0; // position of the current text in m_alTexts
	// fields
	private JLabel m_lblID = null;
	/**
	 * The only field Save requires to be non-empty; it is also the source and target of
	 * translation and AI rewriting and supplies the %TEXT% value in the AI instruction.
	 */
	private JTextArea m_taaText = null;
	private JTextField m_txtWeb = null,
	                   m_txtFile = null;
	private JButton m_btnSave = null,
			        m_btnCancel = null,
			        m_btnFile = null,
			        m_btnAI = null,
			        m_btnTranslate = null,
			        m_btnOptions = null,
			        m_btnFileTest = null,
			        m_btnWebTest = null,
			        m_btnFileX = null,
			        m_btnWebX = null;
	/**
	 * True after prepareForAdding and false after setTexts; only Save reads it, to choose between
	 * addRecord and updateRecord.
	 */
	private boolean m_isAdding = false;
	private JLabel m_lblDateCreation = null,
			       m_lblDateModification = null;
	/**
	 * Busy indicator for AI requests, shown by CL_AIThreadRunning and hidden by CL_AIThread.
	 */
	private JDialog m_dlgAIRunning = null;
	// constructor
	public CL_TextDialog(CL_Controller _controller) {
		//
		super();
		//
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("QuickHelp"); // text
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif")); // icon
		//
		m_controller = _controller;
		//
		m_AITXTDlg = new CL_AITXTDialog(m_controller);
		m_RalroRixOptionsDlg = new CL_RalroRixOptionsDialog(m_controller);
		//
		m_dlgAIRunning = new JDialog();
		// Undecorated and modal: setVisible(true) on it blocks the calling thread until the panel
		// is hidden, so aiApply shows it from a separate thread.
		m_dlgAIRunning.setUndecorated(true);
	    m_dlgAIRunning.setModal(true);
	    m_dlgAIRunning.getContentPane().add(CL_AWT.createLabel(FONT_ARIAL_BOLD_48, Color.BLACK, 100, 50, SwingConstants.CENTER, "AI ..."));
	    m_dlgAIRunning.setResizable(false);
	    m_dlgAIRunning.pack();
		//
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		//
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every cell of the main grid, so any field changed
		// for one cell, such as gridwidth, stays in force until it is reset.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 5;
		c.ipady = 5;
		//
	    c.gridx = 1;
	    c.gridy = 0;
	    // The %TEXT% marker in this label matches the placeholder that AI replaces with the text
	    // area's content when it builds the instruction.
	    pnlC.add(
	    		CL_AWT.createLabelB(
	    	    		CL_Translations.translateByID(2, CL_Application.m_sLang) + " (%TEXT%)"), 
	    	    		c);
	    //
	    c.gridx = 2;
	    c.gridy = 0;
	    pnlC.add(m_btnAI = CL_AWT.createButton32x32(this, ""), c);
	    m_btnAI.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/ai.png"));
	    //
	    c.gridx = 3;
	    c.gridy = 0;
	    pnlC.add(m_btnTranslate = CL_AWT.createButton32x32(this, ""), c);
	    m_btnTranslate.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/translate.png"));
	    //
	    c.gridx = 4;
	    c.gridy = 0;
	    pnlC.add(m_btnOptions = CL_AWT.createButton32x32(this, ""), c);
	    m_btnOptions.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/options.png"));
	    //
	    c.gridx = 0;
	    c.gridy = 1;
	    // The placeholder gives the ID label its width when pack runs; displayTexts and
	    // prepareForAdding overwrite it later.
	    pnlC.add(m_lblID = CL_AWT.createLabelB24(" 000 "), c);
	    m_taaText = new JTextArea();
	    m_taaText.setLineWrap(true);
		// Right-to-left orientation is applied only when the application language code is ARA, and
		// only once, at construction.
		if (CL_Application.m_sLang.equals("ARA")) m_taaText.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    JScrollPane scr = new JScrollPane(m_taaText);
	    // The scroll pane, not the text area, carries the 500 by 300 size, so with line wrap on,
	    // long text wraps and scrolls inside that box.
	    scr.setPreferredSize(new Dimension(500, 300));
	    c.gridx = 1;
	    c.gridy = 1;
	    pnlC.add(scr, c);
	    //
	    // date panel
	    //
	    JPanel pnlC1 = new JPanel();
	    pnlC1.setLayout(new GridBagLayout());
	    //
	    GridBagConstraints c1 = new GridBagConstraints();
	    c1.fill = GridBagConstraints.NONE;
	    c1.anchor = GridBagConstraints.WEST;
	    c1.ipadx = 5;
	    c1.ipady = 5;
	    //
	    c1.gridx = 0;
	    c1.gridy = 1;
	    pnlC1.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_18, Color.magenta, 150, 32,
				    		CL_Translations.translateByID(26, CL_Application.m_sLang)), c1);
	    c1.gridx = 0;
	    c1.gridy = 2;
	    pnlC1.add(m_lblDateCreation = CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.blue, 150, 32, ""), c1);
	    c1.gridx = 0;
	    c1.gridy = 3;
	    pnlC1.add(new JLabel(" "), c1);
	    c1.gridx = 0;
	    c1.gridy = 4;
	    pnlC1.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_18, Color.magenta, 150, 32,
				    		CL_Translations.translateByID(31, CL_Application.m_sLang)), c1);
	    c1.gridx = 0;
	    c1.gridy = 5;
	    pnlC1.add(m_lblDateModification = CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.blue, 150, 32, ""), c1);
	    //
	    c.gridx = 2;
	    c.gridy = 1;
	    // The date panel spans columns 2 to 4 of row 1, below the AI, translate and options
	    // buttons; gridwidth goes back to 1 right after so later cells take one column.
	    c.gridwidth = 3;
	    pnlC.add(pnlC1, c);
	    //
	    c.gridx = 1;
	    c.gridy = 2;
	    c.gridwidth = 1;
	    pnlC.add(
	    		CL_AWT.createLabelB(
	    				CL_Translations.translateByID(11, CL_Application.m_sLang)), c); // Web
	    //
	    c.gridx = 1;
	    c.gridy = 3;
	    pnlC.add(m_txtWeb = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.black, 500, 32, "https://"), c);
	    //
	    c.gridx = 2;
	    c.gridy = 3;
	    pnlC.add(m_btnWebX = CL_AWT.createButton32x32(this, ""), c);
	    m_btnWebX.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/cancel.png"));
	    //
	    c.gridx = 3;
	    c.gridy = 3;
	    pnlC.add(m_btnWebTest = CL_AWT.createButton32x32(this, ""), c);
	    m_btnWebTest.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/browse.png"));
	    //
	    c.gridx = 1;
	    c.gridy = 4;
	    pnlC.add(
	    		CL_AWT.createLabelB(
	    				CL_Translations.translateByID(10, CL_Application.m_sLang)), c); // file
	    //
	    c.gridx = 1;
	    c.gridy = 5;
	    pnlC.add(m_txtFile = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.black, 500, 32, ""), c);
	    //
	    c.gridx = 2;
	    c.gridy = 5;
	    pnlC.add(m_btnFileX = CL_AWT.createButton32x32(this, ""), c);
	    m_btnFileX.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/cancel.png"));
	    //
	    c.gridx = 3;
	    c.gridy = 5;
	    pnlC.add(m_btnFileTest = CL_AWT.createButton32x32(this, ""), c);
	    m_btnFileTest.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/testfile.png"));
	    //
	    c.gridx = 4;
	    c.gridy = 5;
	    pnlC.add(m_btnFile = CL_AWT.createButton32x32(this, ""), c);
	    // This button opens a file chooser through CL_OptionOpenPane; only a chosen file replaces
	    // the path, and a cancel that yields null leaves it as it was.
	    m_btnFile.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/explorer.png"));
	    //
	    getContentPane().add(pnlC, BorderLayout.CENTER);
	    //
	    JPanel buttonPane = new JPanel();
	    //
	    buttonPane.add(m_btnFirst = CL_AWT.createButton50(this, "<<")); // first
	    buttonPane.add(m_btnPrevious = CL_AWT.createButton50(this, "<")); // previous
	    buttonPane.add(m_btnSave = CL_AWT.createButton120(this,
	    			   CL_Translations.translateByID(33, CL_Application.m_sLang)));
	    buttonPane.add(m_btnCancel = CL_AWT.createButton120(this,
	    			   CL_Translations.translateByID(35, CL_Application.m_sLang)));
	    buttonPane.add(m_btnNext = CL_AWT.createButton50(this, ">")); // next
	    buttonPane.add(m_btnLast = CL_AWT.createButton50(this, ">>")); // last
	    //
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);
	    //
	    pack();
		// Centred on the screen and left hidden; a caller prepares the content with
		// prepareForAdding or setTexts and then shows it.
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(false);
	}
	// actionPerformed
	@Override
	public void actionPerformed(final ActionEvent e) {
		//
		m_taaText.setBackground(Color.WHITE);
		//
		if (e.getSource() == m_btnNext) {
			// Every button press first clears any red marker on the text area, including the one
			// an empty Save sets, before the source is matched.
			next();
		} 
		//
		else if (e.getSource() == m_btnAI) {
			// This button only shows the instruction dialog; no request is sent here, and the AI
			// run starts only when aiApply is called.
			m_AITXTDlg.setLocationRelativeTo(null);
			m_AITXTDlg.setVisible(true);
		}
		//
		else if (e.getSource() == m_btnTranslate) {
			//
			if (m_RalroRixOptionsDlg.getIsTranslate()) {
				// With the append option the original stays and the translation follows after a
				// blank line. translate sends the text to service 1 or 2 as chosen in the options,
				// sets the count label to count (daysLeft/365) on success, and returns the input
				// unchanged on an empty reply or any other choice; in that case append mode turns
				// Hello into Hello, a blank line, Hello.
				m_taaText.setText(
						m_taaText.getText() +
						"\n\n" +
						translate(m_taaText.getText()));
			}
			else {
				// In replace mode an empty reply or an unselected service leaves the text exactly
				// as it was.
				m_taaText.setText(
						translate(m_taaText.getText()));
			}
		}
		//
		else if (e.getSource() == m_btnOptions) {
			// Settings chosen in the options dialog take effect at the next translate or AI
			// request, since every request reads them at call time.
			m_RalroRixOptionsDlg.setLocationRelativeTo(null);
			m_RalroRixOptionsDlg.setVisible(true);
		}
		//
		// textfile
		//
		else if (e.getSource() == m_btnFile) {
			//
			File file = CL_OptionOpenPane.showOpenDialogFile(m_controller, 
						new JFileChooser(), 
						CL_Translations.translateByID(13, CL_Application.m_sLang),
						CL_Translations.translateByID(12, CL_Application.m_sLang),
						null);
			//
			if (file != null) m_txtFile.setText(file.getPath());
		}
		//
		else if (e.getSource() == m_btnFileX) {
			// Clears the path and its red failure marker together.
			m_txtFile.setText("");
			m_txtFile.setBackground(Color.WHITE);
		}
		//
		// weblink
		//
		else if (e.getSource() == m_btnWebTest) {
			//
			m_txtWeb.setBackground(Color.WHITE);
			//
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				//
				try {
					// Any failure, from a malformed URI or from the browser launch, turns the
					// field red; when the desktop cannot browse, nothing happens and the field
					// stays white.
					Desktop.getDesktop().browse(new URI(m_txtWeb.getText()));
				}
				catch (Exception e1) {
					e1.printStackTrace();
					m_txtWeb.setBackground(Color.RED);
				}
			}
		}
		//
		else if (e.getSource() == m_btnWebX) {
			m_txtWeb.setText("http://");
			m_txtWeb.setBackground(Color.WHITE);
		}
		//
		else if (e.getSource() == m_btnFileTest) {
			//
			m_txtFile.setBackground(Color.WHITE);
			//
			if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				//
			    try {
			        // Desktop.open throws when the path is empty, names a missing file or has no
			        // associated application; each case marks the field red and shows an error
			        // carrying the extension CL_File.getExtension returns for the typed path.
			        Desktop.getDesktop().open(new File(m_txtFile.getText()));
			    } catch (Exception e1) {
			    	m_txtFile.setBackground(Color.RED);
			    	//
			    	CL_OptionPane.showMessageDialog(CL_Application.m_controller.getTextDialog(),
			    	            CL_AWT.createLabel( 
			    	            		CL_Translations.translateByID(20, CL_Application.m_sLang) + // file cannot be opened
			    	            		" (" + CL_File.getExtension(new File(m_txtFile.getText())) + ")"),
			    	            		"QuickHelp",
			    	            		JOptionPane.ERROR_MESSAGE);
			    }
		    }
		}
		//
		// end of textfile
		//
		else if (e.getSource() == m_btnLast) {
			// The four navigation buttons call methods that also keep the enabled states of the
			// buttons in step with the new index.
			last();
		} 
		//
		else if (e.getSource() == m_btnFirst) {
			first();
		} 
		//
		else if (e.getSource() == m_btnPrevious) {
			previous();
		} 
		//
		else if (e.getSource() == m_btnSave) {
			//
			m_taaText.setBackground(Color.WHITE);
			//
			if (!m_taaText.getText().equals("")) {
				//
				// licence
				//
				if (!CL_RegistryUser.isLicenceOK &&
						(CL_Messages.selectAll().size() > 20)) {
					//
					CL_OptionPane.showMessageDialog(CL_Application.m_controller.getTextDialog(),
				            CL_AWT.createLabel( 
				            		CL_Translations.translateByID(37, CL_Application.m_sLang) + // licence not active
				            		" (>20)"), // limitation
				            "QuickHelp",
				            1);
					//
					return;
				}
				//
				if (m_isAdding) {
					//
					CL_BeanMessage bm = new CL_BeanMessage();
					// Reached only when the text is non-empty and, without an active licence, at
					// most 20 records are stored; with 21 or more, every Save, edits included,
					// stops at the licence message. A new record takes its ID from
					// CL_Messages.maxID, its creation stamp from the current time and an empty
					// modification stamp.
					bm.setID(CL_Messages.maxID());
					bm.setText(m_taaText.getText());
					bm.setWeb(m_txtWeb.getText());
					bm.setFile(m_txtFile.getText());
					bm.setDateCreation(DATEFORMATddMMyyyyHHmmss.format(new Date()));
					bm.setDateModification("");
					CL_Messages.addRecord(bm);
				}
				//
				else {
					//
					CL_BeanMessage bm = new CL_BeanMessage();
					// An edit keeps the list entry's ID and creation stamp and stamps the
					// modification time now. The stored record is then reread by ID and compared
					// with the list entry as it was loaded, not with the edited fields. The
					// outcome therefore depends only on whether the stored text, web or file
					// changed since setTexts: if nothing changed it writes without asking,
					// otherwise it needs a confirmation.
					bm.setID(m_alTexts.get(m_iCurrent).getID());
					bm.setText(m_taaText.getText());
					bm.setWeb(m_txtWeb.getText());
					bm.setFile(m_txtFile.getText());
					bm.setDateCreation(m_alTexts.get(m_iCurrent).getDateCreation());
					bm.setDateModification(DATEFORMATddMMyyyyHHmmss.format(new Date()));
					//
					CL_BeanMessage oldbm = CL_Messages.selectByID(m_alTexts.get(m_iCurrent).getID());
					//
					if (m_alTexts.get(m_iCurrent).getText().equals(oldbm.getText()) &&
						m_alTexts.get(m_iCurrent).getWeb().equals(oldbm.getWeb()) && 
						m_alTexts.get(m_iCurrent).getFile().equals(oldbm.getFile())) {
						//
						CL_Messages.updateRecord(bm); // no check
					}
					else if (!m_alTexts.get(m_iCurrent).getText().equals(oldbm.getText())) {	
						// Reached when the stored text differs from the text loaded into the list.
						// Only the first changed field is asked about, checked in the order text,
						// web, file. The question shows the stored modification date, and only
						// a Yes writes. Either way the dialog closes and the search list is
						// refreshed.
						if (CL_OptionPane.showConfirmDialog(CL_Application.m_controller.getTextDialog(),
								CL_Translations.translateByID(24, CL_Application.m_sLang),  // confirm
								CL_Translations.translateByID(2, CL_Application.m_sLang) +  // text
								" (" + oldbm.getDateModification() + ")", // modification date
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							//
							CL_Messages.updateRecord(bm);
						}
					}
					else if (!m_alTexts.get(m_iCurrent).getWeb().equals(oldbm.getWeb())) {	
						// Reached only when the stored text still matches the loaded one but the
						// web link differs.
						if (CL_OptionPane.showConfirmDialog(CL_Application.m_controller.getTextDialog(),
									CL_Translations.translateByID(24, CL_Application.m_sLang), // confirm
									CL_Translations.translateByID(11, CL_Application.m_sLang) + // web
									" (" + oldbm.getDateModification() + ")", // modification date 
									JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
								//
								CL_Messages.updateRecord(bm);
						}
					}
					else if (!m_alTexts.get(m_iCurrent).getFile().equals(oldbm.getFile())) {	
						// Reached only when text and web match and the file path alone differs;
						// the case where all three match was handled by the first branch.
						if (CL_OptionPane.showConfirmDialog(CL_Application.m_controller.getTextDialog(),
										CL_Translations.translateByID(24, CL_Application.m_sLang), // confirm
										CL_Translations.translateByID(10, CL_Application.m_sLang) + // file
										" (" + oldbm.getDateModification() + ")", // date 
										JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						//
						CL_Messages.updateRecord(bm);
						}
					}
				}
				//
				m_controller.getSearchDialog().displayMessages();
				//
				setVisible(false);
			}
			else m_taaText.setBackground(Color.RED);
		} 
		//
		else if (e.getSource() == m_btnCancel) {
			// Hides without saving; the fields keep their content until the next prepareForAdding
			// or setTexts overwrites them.
			setVisible(false);
		} 
	}
	// prepareForAdding
	public void prepareForAdding() {
		//
		m_isAdding = true;
		// Resetting the title drops the position counter that displayTexts writes there.
		setTitle("QuickHelp"); // text
		//
		m_lblID.setText("  +  ");
		m_taaText.setText("");
		m_txtWeb.setText("http://");
		m_txtFile.setText("");
		// The creation label shows the time of preparing, but Save stamps a fresh time when the
		// record is actually added, so the stored value can be later than the one shown.
		m_lblDateCreation.setText(CL_Date.inv(DATEFORMATddMMyyyyHHmmss.format(new Date())));
		m_lblDateModification.setText("");
		//
		m_taaText.setBackground(Color.WHITE);
		// Clears red markers left by an earlier empty Save or a failed link or file test.
		m_txtWeb.setBackground(Color.WHITE);
		m_txtFile.setBackground(Color.WHITE);
		//
		m_btnPrevious.setVisible(false);
		m_btnNext.setVisible(false);
		m_btnLast.setVisible(false);
		m_btnFirst.setVisible(false);
		//
		m_btnSave.setEnabled(CL_Messages.canWrite());
	}
	// setTexts
	public void setTexts(final ArrayList<CL_BeanMessage> _alTexts, 
						 final int                       _iCurrent) {
		//
		m_isAdding = false;
		m_alTexts = _alTexts;
		// _iCurrent is not range-checked; it must index m_alTexts when the list is non-empty,
		// because displayTexts reads that entry.
		m_iCurrent = _iCurrent;
		//
		m_taaText.setBackground(Color.WHITE);
		m_txtWeb.setBackground(Color.WHITE);
		m_txtFile.setBackground(Color.WHITE);
		//
		if (m_alTexts.size() == 1) {
			// A single entry needs no navigation, so the buttons are hidden and setPreviousNext is
			// skipped. An empty list with index 0 takes the other branch: the buttons show,
			// previous and first are disabled, and next and last stay enabled but do nothing
			// because their guards fail.
			m_btnPrevious.setVisible(false);
			m_btnNext.setVisible(false);
			m_btnLast.setVisible(false);
			m_btnFirst.setVisible(false);
		}
		else {
			m_btnPrevious.setVisible(true);
			m_btnNext.setVisible(true);
			m_btnFirst.setVisible(true);
			m_btnLast.setVisible(true);
			//
			setPreviousNext();
		}
		//
		displayTexts();
	}
	// displayTexts
	private void displayTexts() {
		//
		m_btnSave.setEnabled(CL_Messages.canWrite());
		//
		if (m_alTexts.size() > 0) {
			//
			m_lblID.setText(addZeros(m_alTexts.get(m_iCurrent).getID()));
			// Save's enabled state is refreshed from CL_Messages.canWrite before the emptiness
			// check, so it is set even for an empty list. The fields are written only when the
			// list has entries and otherwise keep their previous content.
			m_taaText.setText(m_alTexts.get(m_iCurrent).getText() +	"");
			// Appending an empty string turns a null web value into the text null instead of
			// throwing; the same holds for the text and file fields.
			m_txtWeb.setText(m_alTexts.get(m_iCurrent).getWeb() + "");
			m_txtFile.setText(m_alTexts.get(m_iCurrent).getFile() + "");
			m_lblDateCreation.setText(CL_Date.inv(m_alTexts.get(m_iCurrent).getDateCreation()));
			m_lblDateModification.setText(CL_Date.inv(m_alTexts.get(m_iCurrent).getDateModification()));
			// The counter is one-based: index 2 in a list of 5 shows QuickHelp : 3/5.
			setTitle("QuickHelp : " + (m_iCurrent + 1) + "/" + m_alTexts.size()); // text
		}
	}
	// addZeros
	private String addZeros(final int _i) {
		//
		if (_i < 10) return "00" + _i;
		// IDs are padded to at least three digits: 7 becomes 007, 42 becomes 042, and 123 or 1234
		// are returned as they are.
		if (_i < 100) return "0" + _i;
		if (_i < 1000) return _i + "";
		//
		return _i + "";
	}
	// previousNext
	public void setPreviousNext() {
		//
		if (m_iCurrent == 0) {
			// Index 0 disables the backward buttons and the last index disables the forward ones;
			// in a three-entry list, index 0 leaves only next and last enabled and index 1 enables
			// all four.
			m_btnPrevious.setEnabled(false);
			m_btnFirst.setEnabled(false);
		}
		else {
			m_btnPrevious.setEnabled(true);
			m_btnFirst.setEnabled(true);
		}
		//
		if (m_iCurrent == m_alTexts.size() - 1) {
			m_btnLast.setEnabled(false);
			m_btnNext.setEnabled(false);
		}
		else {
			m_btnLast.setEnabled(true);
			m_btnNext.setEnabled(true);
		}
	}
	// next
	public void next() {
		//
		// next
		//
		if (m_iCurrent + 1 < m_alTexts.size()) {
			//
			m_iCurrent++;
			//
			if (m_iCurrent == 0) {
				// The index has already moved, so the button states are recomputed with the same
				// rules as setPreviousNext before the fields are refreshed; at the last index the
				// guard makes the whole call a no-op.
				m_btnPrevious.setEnabled(false);
				m_btnFirst.setEnabled(false);
			}
			else {
				m_btnPrevious.setEnabled(true);
				m_btnFirst.setEnabled(true);
			}
			//
			if (m_iCurrent == m_alTexts.size() - 1) {
				m_btnLast.setEnabled(false);
				m_btnNext.setEnabled(false);
			}
			else {
				m_btnLast.setEnabled(true);
				m_btnNext.setEnabled(true);
			}
			//
			displayTexts();
		}
	}
	// previous
	public void previous() {
		//
		if (m_iCurrent - 1 >= 0) {
			//
			m_iCurrent--;
			//
			if (m_iCurrent == 0) {
				// Mirrors next: it does nothing at index 0, otherwise it steps back one,
				// recomputes the buttons and redisplays.
				m_btnPrevious.setEnabled(false);
				m_btnFirst.setEnabled(false);
			}
			else {
				m_btnPrevious.setEnabled(true);
				m_btnFirst.setEnabled(true);
			}
			//
			if (m_iCurrent == m_alTexts.size() - 1) {
				m_btnLast.setEnabled(false);
				m_btnNext.setEnabled(false);
			}
			else {
				m_btnLast.setEnabled(true);
				m_btnNext.setEnabled(true);
			}
			//
			displayTexts();
		}
	}
	// first
	public void first() {
		//
		if (m_iCurrent - 1 >= 0) {
			//
			m_iCurrent = 0;
			//
			if (m_iCurrent == 0) {
				// The guard means first acts only when the index is not already 0; it then jumps
				// straight to 0, which always disables first and previous.
				m_btnPrevious.setEnabled(false);
				m_btnFirst.setEnabled(false);
			}
			else {
				m_btnPrevious.setEnabled(true);
				m_btnFirst.setEnabled(true);
			}
			//
			if (m_iCurrent == m_alTexts.size() - 1) {
				m_btnLast.setEnabled(false);
				m_btnNext.setEnabled(false);
			}
			else {
				m_btnLast.setEnabled(true);
				m_btnNext.setEnabled(true);
			}
			//
			displayTexts();
		}
	}
	// last
	public void last() {
		//
		if (m_iCurrent + 1 < m_alTexts.size()) {
			//
			m_iCurrent = m_alTexts.size() - 1;
			//
			if (m_iCurrent == 0) {
				// Acts only when not already at the last index, then jumps to it, which disables
				// next and last and, in lists of two or more, enables first and previous.
				m_btnPrevious.setEnabled(false);
				m_btnFirst.setEnabled(false);
			}
			else {
				m_btnPrevious.setEnabled(true);
				m_btnFirst.setEnabled(true);
			}
			//
			if (m_iCurrent == m_alTexts.size() - 1) {
				m_btnLast.setEnabled(false);
				m_btnNext.setEnabled(false);
			}
			else {
				m_btnLast.setEnabled(true);
				m_btnNext.setEnabled(true);
			}
			//
			displayTexts();
		}
	}
	// aiApply
	public void aiApply() {
		//
		new CL_AIThreadRunning().start();
		// The two threads start with no ordering between them: the busy panel's thread blocks in
		// setVisible while the worker calls the AI service, and the worker later hides the panel
		// to release it.
		new CL_AIThread().start();
	}
	// CL_AIThreadRunning
	class CL_AIThreadRunning extends Thread {
		/**
		 * Places the busy panel relative to CL_Application.m_controller before showing it.
		 */
		@Override
		public void run() {
			//
			m_dlgAIRunning.setLocationRelativeTo(CL_Application.m_controller);
			// This thread stays blocked here until CL_AIThread hides m_dlgAIRunning.
			m_dlgAIRunning.setVisible(true);
		}
	}
	// CL_AIThread
	class CL_AIThread extends Thread {
		/**
		 * The options are checked in a fixed order and only the first selected model is used. Its
		 * key goes to AI, which puts the text area's content in place of %TEXT% in the instruction
		 * dialog's text, appends (TEXT BRUT), sends the request, updates the count label on a
		 * non-empty reply and returns that reply or an empty string. An empty reply leaves the
		 * text untouched; otherwise getIsAI chooses between appending after a blank line and
		 * replacing.
		 */
		@Override
		public void run() {
			//
			if (m_RalroRixOptionsDlg.isClaudeAIOpus()) {
				//
				String sAI = AI("CLAUDEAI_OPUS");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						// Replace mode: the reply overwrites the text that was sent.
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isClaudeAISonnet()) {
				//
				String sAI = AI("CLAUDEAI_SONNET");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isClaudeAIHaiku()) {
				//
				String sAI = AI("CLAUDEAI_HAIKU");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isDeepSeekChat()) {
				//
				String sAI = AI("DEEPSEEK_CHAT");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isDeepSeekReasoner()) {
				//
				String sAI = AI("DEEPSEEK_REASONER");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGeminiFlash()) {
				//
				String sAI = AI("GEMINI_FLASH");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGeminiFlashLite()) {
				//
				String sAI = AI("GEMINI_FLASHLITE");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGeminiPro()) {
				//
				String sAI = AI("GEMINI_PRO");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGrok()) {
				//
				String sAI = AI("GROK");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGrokMini()) {
				//
				String sAI = AI("GROK_MINI");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isGrokMiniFast()) {
				//
				String sAI = AI("GROK_MINIFAST");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isMistralAISmall()) {
				//
				String sAI = AI("MISTRALAI_SMALL");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isMistralAIMedium()) {
				//
				String sAI = AI("MISTRALAI_MEDIUM");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isMistralAILarge()) {
				//
				String sAI = AI("MISTRALAI_LARGE");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIGPTXTURBO()) {
				//
				String sAI = AI("OPENAI_GPTXTURBO");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIGPTX()) {
				//
				String sAI = AI("OPENAI_GPTX");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIOXPRO()) {
				//
				String sAI = AI("OPENAI_OXPRO");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIOX()) {
				//
				String sAI = AI("OPENAI_OX");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIOXMINI()) {
				//
				String sAI = AI("OPENAI_OXMINI");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			else if (m_RalroRixOptionsDlg.isOpenAIOXNANO()) {
				//
				String sAI = AI("OPENAI_OXNANO");
				//
				if (!sAI.equals("")) {
					//
					if (m_RalroRixOptionsDlg.getIsAI()) {
						//
						m_taaText.setText(
								m_taaText.getText() +
								"\n\n" +
								sAI);
					}
					else {
						m_taaText.setText(sAI);
					}
				}
			}
			// Hidden only once shown: a quick answer hidden before the show would leave it up.
			while (!m_dlgAIRunning.isVisible()) {
				// Polls every 50 ms and ignores interrupts; this wait also runs when no model
				// option was selected and no request was sent.
				try { Thread.sleep(50); } catch (InterruptedException e) {}
			}
			// Hiding the modal panel returns from the setVisible call in CL_AIThreadRunning, which
			// then ends.
			m_dlgAIRunning.setVisible(false);
		}
	}
	// translate
	private String translate(final String _sTextToTranslate) {
		//
		if (m_RalroRixOptionsDlg.getTranslate() == 1) {
			//
			CL_Translate tr = new CL_Translate();
			//
			tr.translateOnLine("POST", 
					"TRANSLATE_GOOGLE", 
					m_RalroRixOptionsDlg.getESREf(), 
					_sTextToTranslate,
					m_RalroRixOptionsDlg.getCodeSource(),
					m_RalroRixOptionsDlg.getCodeTarget());
			//
			if (!tr.getTranslatedText().equals("")) {
				//
				// count
				//
				m_RalroRixOptionsDlg.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
				//
				return tr.getTranslatedText();
			}
			else tr = null;
		}
		//
		else if (m_RalroRixOptionsDlg.getTranslate() == 2) {
			//
			CL_Translate tr = new CL_Translate();
			//
			tr.translateOnLine("POST", 
					"TRANSLATE_MICROSOFT",
					m_RalroRixOptionsDlg.getESREf(),   
					_sTextToTranslate,
					m_RalroRixOptionsDlg.getCodeSource(),
					m_RalroRixOptionsDlg.getCodeTarget());
			//
			if (!tr.getTranslatedText().equals("")) {
				//
				// count
				//
				m_RalroRixOptionsDlg.setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
				//
				return tr.getTranslatedText();
			}
			else tr = null;
		}
		//
		return _sTextToTranslate;
	}
	// AI
	private String AI(final String _sAI) {
		//
		CL_AI ai = new CL_AI();
		//
		ai.AIonLine("POST", 
				_sAI, 
				m_RalroRixOptionsDlg.getESREf(),   
				m_AITXTDlg.getInstructionAI().replace("%TEXT%", m_taaText.getText()) + " (TEXT BRUT)");
		//
		if (!ai.getResponseText().equals("")) {
			//
			// count
			//
			m_RalroRixOptionsDlg.setCount(ai.getCount() + " (" + ai.getDaysLeft() + "/365)");
			//
			return ai.getResponseText();
		}
		else ai = null;
		//
		return "";
	}
	// getAIDlg
	public CL_AITXTDialog getAIDlg() {
		//
		return m_AITXTDlg;
	}
	// getRalroRixOptionsDialog
	public CL_RalroRixOptionsDialog getRalroRixOptionsDialog() {
		//
		return m_RalroRixOptionsDlg;
	}
}
