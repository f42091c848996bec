/*
 * Builds the program's system-tray entry point and reacts to each choice made from its popup menu.
 * initialize() must run before any event arrives, because every menu and dialog field is null
 * until it runs. It creates the About, text and search dialogs, then radio items for fifteen
 * languages, seven look-and-feel styles and two date formats, each preselected from
 * CL_Application.m_sLang, CL_Application.m_sStyle or the DATEFORMAT setting, and puts them with
 * the plain items into one JPopupMenu attached to a TrayIcon. Radio choices are handled in
 * itemStateChanged and written to CL_Parameters; plain items are handled in actionPerformed, which
 * opens dialogs or web pages, exits, or switches the messages file, whose path is held in
 * m_sMessagesFile, the XMLMESSAGES setting and the shortened label of m_mnuItemParameters
 * together.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_MouseAdapter;

import Constants.CL_Constants;

import Dialogs.CL_SearchDialog;
import Dialogs.CL_TextDialog;

import Help.CL_AboutDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class CL_Controller extends JFrame implements CL_Constants,ActionListener,ItemListener{
	
	private static final long serialVersionUID=1756013282490261187L;
	
	/**
	 * Loaded through Toolkit.getImage, which reads the picture lazily; it becomes the tray icon
	 * image in initialize.
	 */
	final Image icon=Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/quickhelp.gif");

	/**
	 * Created and added to the system tray by initialize; stays null until then.
	 */
	public 	TrayIcon 									m_trayIcon					=	null;
	/**
	 * The three dialogs are built once in initialize and reused on every later menu choice, so
	 * their state carries over between openings.
	 */
	public 	CL_AboutDialog						m_dlgAbout					=	null;
	public	CL_TextDialog     					m_dlgAddText				=	null;
	public	CL_SearchDialog						m_dlgSearch					=	null;
	public 	TrayIcon									m_sysMenu					= null;	
	/**
	 * Language radio items; all fifteen share one ButtonGroup built in initialize, so at most one
	 * is selected.
	 */
	public 	JRadioButtonMenuItem 			m_mnuItemFrench 			= null; // Version Français
	public 	JRadioButtonMenuItem 			m_mnuItemEnglish 			= null; // Version Anglaise
	public 	JRadioButtonMenuItem 			m_mnuItemGerman 			= null; 		
	public 	JRadioButtonMenuItem 			m_mnuItemItalien 			= null; 		
	public 	JRadioButtonMenuItem 			m_mnuItemNeerlandais 	= null; 		
	public 	JRadioButtonMenuItem 			m_mnuItemEspagnol 		= null; 		
	public 	JRadioButtonMenuItem 			m_mnuItemPortugais 		= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemPolonais 		= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemArabe 				= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemChinois 			= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemJaponais 		= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemGrec	 				= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemRusse 				= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemSuedois 			= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemCoreen 			= null; 
	/**
	 * Style radio items; the seven share their own ButtonGroup, separate from the languages.
	 */
	public 	JRadioButtonMenuItem 			m_mnuItemJava 				= null; // Style non basé sur un OS spécifique
	public 	JRadioButtonMenuItem 			m_mnuItemWindows 			= null; // Style Windows
	public 	JRadioButtonMenuItem 			m_mnuItemMotif 				= null; // Style Motif
	public 	JRadioButtonMenuItem 			m_mnuItemGTK 				= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemKunstoff 		= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemMetal 				= null; 
	public 	JRadioButtonMenuItem 			m_mnuItemMacOS 				= null; 
	/**
	 * The two date-format items form a third group; their labels are also the exact values stored
	 * under DATEFORMAT.
	 */
	public 	JRadioButtonMenuItem 			m_mnuItemddmmYYYY  		= null;
	public 	JRadioButtonMenuItem 			m_mnuItemmmddYYYY 		= null;
	public 	JMenu 										m_mnuItemFormat 			= null;	
	public 	JMenu 										m_mnuItemLang 				= null;
	public 	JMenu 										m_mnuItemStyle 				= null;
	public 	JMenuItem 								m_mnuItemSearch 			= null;
	public 	JMenuItem 								m_mnuItemExit 				= null;
	public 	JMenuItem 								m_mnuItemHelp 				= null;	
	public 	JMenuItem 								m_mnuItemAbout 				= null;	
	public 	JMenuItem 								m_mnuItemAdd 					= null;	
	public 	JMenuItem 								m_mnuBuy 							= null;	
	public 	JMenuItem 								m_mnuItemLastVersion	= null;	
	public 	JMenuItem 								m_mnuItemParameters 	= null;	
	public 	String 										m_sText 							= null;
	/**
	 * The full path of the messages file. It is also the starting point of the file chooser.
	 */
	public 	String 										m_sMessagesFile 				= null;
	
	
	/**
	 * Builds every menu, item and dialog, installs the tray icon and sets the enabled state of the
	 * Add actions; must be called once before the frame receives any menu event, since both
	 * listener methods compare event sources against fields that are null until here.
	 */
	public void initialize() {
		   // ---------------------------------------------------------------------
			// Fenetre Controleur
	    // ---------------------------------------------------------------------
			setFont(FONT_ARIAL_PLAIN_13);
			setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
			
			// Dialogs come first: the text and search dialogs receive this controller, and the
			// last steps of this method call into the search dialog.
			m_dlgAbout 			= new CL_AboutDialog();
			m_dlgAddText 		= new CL_TextDialog(this);
			m_dlgSearch 		= new CL_SearchDialog(this);

			// Exit
			m_mnuItemExit = CL_AWT.createMenuItem(this, CL_Translations.translateByID(1,CL_Application.m_sLang));
			m_mnuItemExit.setIcon(new ImageIcon(CL_Path.getDefault()+"images/exit.png"));
			// Each language item is labelled with the country of its code and starts selected only
			// if that code equals CL_Application.m_sLang; if m_sLang matches none of the fifteen
			// codes, no language is preselected.
			m_mnuItemGerman 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("DEU").getCountry(), (CL_Application.m_sLang.equals("DEU")));
			m_mnuItemEnglish 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("GBR").getCountry(), (CL_Application.m_sLang.equals("GBR")));
			m_mnuItemEspagnol 		= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("ESP").getCountry(), (CL_Application.m_sLang.equals("ESP")));
			m_mnuItemFrench 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("FRA").getCountry(), (CL_Application.m_sLang.equals("FRA")));
			m_mnuItemItalien 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("ITA").getCountry(), (CL_Application.m_sLang.equals("ITA")));
			m_mnuItemNeerlandais 	= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("NEE").getCountry(), (CL_Application.m_sLang.equals("NEE")));
			m_mnuItemPolonais 		= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("POL").getCountry(), (CL_Application.m_sLang.equals("POL")));
			m_mnuItemPortugais 		= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("POR").getCountry(), (CL_Application.m_sLang.equals("POR")));
			m_mnuItemArabe 				= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("ARA").getCountry(), (CL_Application.m_sLang.equals("ARA")));
			m_mnuItemChinois 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("CHI").getCountry(), (CL_Application.m_sLang.equals("CHI")));
			m_mnuItemJaponais 		= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("JAP").getCountry(), (CL_Application.m_sLang.equals("JAP")));
			m_mnuItemGrec 				= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("GRE").getCountry(), (CL_Application.m_sLang.equals("GRE")));
			m_mnuItemRusse 				= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("RUS").getCountry(), (CL_Application.m_sLang.equals("RUS")));
			m_mnuItemSuedois 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("SUE").getCountry(), (CL_Application.m_sLang.equals("SUE")));
			m_mnuItemCoreen 			= CL_AWT.createRadioButtonMenuItem(this, CL_Languages.selectByCode("COR").getCountry(), (CL_Application.m_sLang.equals("COR")));

			m_mnuItemFormat 			= CL_AWT.createMenu(CL_Translations.translateByID(25,CL_Application.m_sLang));
			m_mnuItemFormat.setIcon(new ImageIcon(CL_Path.getDefault()+"images/parameters.png"));
			// Preselection compares the stored DATEFORMAT with each label exactly; a stored value
			// equal to neither leaves both items unselected until the user picks one.
			m_mnuItemddmmYYYY 		= CL_AWT.createRadioButtonMenuItem(this, "DD/MM/YYYY HH:mm:ss", (CL_Parameters.get("DATEFORMAT").equals("DD/MM/YYYY HH:mm:ss")));
			m_mnuItemmmddYYYY 		= CL_AWT.createRadioButtonMenuItem(this, "MM/DD/YYYY HH:mm:ss", (CL_Parameters.get("DATEFORMAT").equals("MM/DD/YYYY HH:mm:ss")));
			
			
			m_mnuItemFormat.add(m_mnuItemddmmYYYY);
			m_mnuItemFormat.add(m_mnuItemmmddYYYY);
			
			// The ButtonGroup stays alive after this method because each item's model keeps a
			// reference to its group.
			ButtonGroup bgDateFormats = new ButtonGroup();
			bgDateFormats.add(m_mnuItemddmmYYYY);
			bgDateFormats.add(m_mnuItemmmddYYYY);
			// menu lang
			m_mnuItemLang = CL_AWT.createMenu(CL_Translations.translateByID(8,CL_Application.m_sLang));
			m_mnuItemLang.setIcon(new ImageIcon(CL_Path.getDefault()+"images/style.png"));
			
			m_mnuItemLang.add(m_mnuItemGerman);
			m_mnuItemLang.add(m_mnuItemEnglish);
			m_mnuItemLang.add(m_mnuItemEspagnol);
			m_mnuItemLang.add(m_mnuItemFrench);
			m_mnuItemLang.add(m_mnuItemItalien);
			m_mnuItemLang.add(m_mnuItemNeerlandais);
			m_mnuItemLang.add(m_mnuItemPolonais);
			m_mnuItemLang.add(m_mnuItemPortugais);
			m_mnuItemLang.add(m_mnuItemArabe);
			m_mnuItemLang.add(m_mnuItemChinois);
			m_mnuItemLang.add(m_mnuItemJaponais);
			m_mnuItemLang.add(m_mnuItemGrec);
			m_mnuItemLang.add(m_mnuItemRusse);
			m_mnuItemLang.add(m_mnuItemSuedois);
			m_mnuItemLang.add(m_mnuItemCoreen);
			
			ButtonGroup bgLanguages = new ButtonGroup();			
			bgLanguages.add(m_mnuItemGerman);
			bgLanguages.add(m_mnuItemEnglish);
			bgLanguages.add(m_mnuItemEspagnol);
			bgLanguages.add(m_mnuItemFrench);
			bgLanguages.add(m_mnuItemItalien);
			bgLanguages.add(m_mnuItemNeerlandais);
			bgLanguages.add(m_mnuItemPolonais);
			bgLanguages.add(m_mnuItemPortugais);
			bgLanguages.add(m_mnuItemArabe);
			bgLanguages.add(m_mnuItemChinois);
			bgLanguages.add(m_mnuItemJaponais);
			bgLanguages.add(m_mnuItemGrec);
			bgLanguages.add(m_mnuItemRusse);
			bgLanguages.add(m_mnuItemSuedois);
			bgLanguages.add(m_mnuItemCoreen);
			

			// Search and the messages-file item are built with createMenuItemB, the other plain
			// items with createMenuItem.
			m_mnuItemSearch = CL_AWT.createMenuItemB(this, CL_Translations.translateByID(3,CL_Application.m_sLang));
			m_mnuItemSearch.setIcon(new ImageIcon(CL_Path.getDefault()+"images/search.png"));
			
			m_mnuItemAdd = CL_AWT.createMenuItem(this, CL_Translations.translateByID(4,CL_Application.m_sLang));
			m_mnuItemAdd.setIcon(new ImageIcon(CL_Path.getDefault()+"images/add.png"));
			
			// Read once here; later changes come only through the chooser branch of
			// actionPerformed.
			m_sMessagesFile=CL_Parameters.get("XMLMESSAGES");
			// The label is the file path itself, shortened by cut, not a translated text.
			m_mnuItemParameters = CL_AWT.createMenuItemB(this, cut(m_sMessagesFile));
			m_mnuItemParameters.setIcon(new ImageIcon(CL_Path.getDefault()+"images/explorer.png"));
			
			m_mnuItemHelp = CL_AWT.createMenuItem(this, CL_Translations.translateByID(14,CL_Application.m_sLang));
			
			m_mnuItemAbout = CL_AWT.createMenuItem(this, CL_Translations.translateByID(21,CL_Application.m_sLang));
			m_mnuItemLastVersion = CL_AWT.createMenuItem(this, CL_Translations.translateByID(38,CL_Application.m_sLang));
			m_mnuBuy = CL_AWT.createMenuItem(this, CL_Translations.translateByID(46,CL_Application.m_sLang));
			
			m_mnuItemHelp.setIcon(new ImageIcon(CL_Path.getDefault()+"images/help.png"));
			m_mnuItemAbout.setIcon(new ImageIcon(CL_Path.getDefault()+"images/about.png"));
			m_mnuItemLastVersion.setIcon(new ImageIcon(CL_Path.getDefault()+"images/download.png"));
			m_mnuBuy.setIcon(new ImageIcon(CL_Path.getDefault()+"images/buy.png"));
			
			// Each style item starts selected only if CL_Application.m_sStyle equals its label
			// exactly, so the stored spelling must match, for example "Kunstoff".
			m_mnuItemJava 			= CL_AWT.createRadioButtonMenuItem(this, "Java"		,(CL_Application.m_sStyle.equals("Java"		)));
			m_mnuItemWindows 		= CL_AWT.createRadioButtonMenuItem(this, "Windows",(CL_Application.m_sStyle.equals("Windows"	)));
			m_mnuItemMotif 			= CL_AWT.createRadioButtonMenuItem(this, "Motif"	,(CL_Application.m_sStyle.equals("Motif"		)));
			m_mnuItemGTK 				= CL_AWT.createRadioButtonMenuItem(this, "GTK"		,(CL_Application.m_sStyle.equals("GTK"		)));
			m_mnuItemKunstoff 	= CL_AWT.createRadioButtonMenuItem(this, "Kunstoff",(CL_Application.m_sStyle.equals("Kunstoff")));
			m_mnuItemMetal 			= CL_AWT.createRadioButtonMenuItem(this, "Metal"	,(CL_Application.m_sStyle.equals("Metal"		)));
			m_mnuItemMacOS 			= CL_AWT.createRadioButtonMenuItem(this, "MacOS"	,(CL_Application.m_sStyle.equals("MacOS"	)));
			
			m_mnuItemStyle = CL_AWT.createMenu(CL_Translations.translateByID(7,CL_Application.m_sLang));
			m_mnuItemStyle.setIcon(new ImageIcon(CL_Path.getDefault()+"images/style2.png"));

			m_mnuItemStyle.add(m_mnuItemJava);
			m_mnuItemStyle.add(m_mnuItemWindows);
			m_mnuItemStyle.add(m_mnuItemMotif);
			m_mnuItemStyle.add(m_mnuItemGTK);
			m_mnuItemStyle.add(m_mnuItemKunstoff);
			m_mnuItemStyle.add(m_mnuItemMetal);
			m_mnuItemStyle.add(m_mnuItemMacOS);
			
			ButtonGroup bgStyles = new ButtonGroup();
			bgStyles.add(m_mnuItemJava);
			bgStyles.add(m_mnuItemWindows);		
			bgStyles.add(m_mnuItemMotif);
			bgStyles.add(m_mnuItemGTK);
			bgStyles.add(m_mnuItemKunstoff);
			bgStyles.add(m_mnuItemMetal);
			bgStyles.add(m_mnuItemMacOS);
			
			// Popup order is search and add, the messages file, the three settings submenus, help
			// and about, buy and update, then exit, with separators between the groups.
			JPopupMenu popup = new JPopupMenu();
			
			popup.add(m_mnuItemSearch);
			popup.add(m_mnuItemAdd);
			
			popup.addSeparator();
			
			popup.add(m_mnuItemParameters);
			
			popup.addSeparator();
			
			popup.add(m_mnuItemLang);
			popup.add(m_mnuItemStyle);
			popup.add(m_mnuItemFormat);
			
			popup.addSeparator();
			
			popup.add(m_mnuItemHelp);
			popup.add(m_mnuItemAbout);
			
			popup.addSeparator();
			
			popup.add(m_mnuBuy);
	    popup.add(m_mnuItemLastVersion);

			popup.addSeparator();
			
			popup.add(m_mnuItemExit);

			// The AWT popup argument is null and the tooltip is empty; the Swing popup is handed
			// to CL_MouseAdapter together with this controller instead.
			m_trayIcon = new TrayIcon(icon, "", null);
			// -- On autorise l'icône à être redimmensionnée automatiquement
			m_trayIcon.setImageAutoSize(true);
			m_trayIcon.addMouseListener(new CL_MouseAdapter(this, popup));
			
			// If the tray refuses the icon, no function can be reached: the program ends with
			// message 47, as at the start when there is no system tray.
			try {
				SystemTray.getSystemTray().add(m_trayIcon);
			} catch (AWTException e) {
				// The exception text is appended in parentheses after translated message 47 before
				// the process ends.
				CL_OptionPane.showMessageDialog(null,CL_Translations.translateByID(47,CL_Application.m_sLang)+" ("+e.getMessage()+")","QuickHelp",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			
			// Write permission is checked once, and the same answer drives both the Add menu item
			// and the Add button of the search dialog.
			boolean bCanWrite=CL_Messages.canWrite();
			setMenuAddEnabled(bCanWrite);
			m_dlgSearch.setBtnAddEnabled(bCanWrite);
			// Done last so the search dialog lists the messages of the file just read from the
			// XMLMESSAGES setting.
			m_dlgSearch.displayMessages();
		
	}
	
	public void setEmptyClipboard() {
		// Puts an empty string on the system clipboard; the null owner means no lost-ownership
		// callback is registered.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard(); // On clean le presse papier
	  clipboard.setContents(new StringSelection(""), null);
	}

	/**
	 * Replaces the system clipboard contents with the given text as a plain string selection, with
	 * no owner registered.
	 */
	public void setTextToClipboard(String _sText) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	  clipboard.setContents(new StringSelection(_sText), null);
	}

	/**
	 * Shortens a path for a menu label: more than 30 characters become the first 30 plus "...", so
	 * a 45-character path yields a 33-character label; 30 or fewer are returned unchanged. The
	 * argument must not be null, since length() is called on it.
	 */
	private String cut(String _sText) {
		if (_sText.length()>30) return _sText.substring(0, 30)+"..."; else return _sText;
	}
	
	/**
	 * Turns the Add menu item on or off; m_mnuItemAdd is null until initialize has run.
	 */
	public void setMenuAddEnabled(boolean _b) {
		m_mnuItemAdd.setEnabled(_b);
	}

	/**
	 * Returns the clipboard text, or null after showing translated message 36 when the clipboard
	 * is empty, holds no text flavor, or the transfer fails; callers must handle the null result.
	 */
	public String getTextFromClipboard() {
		// The requestor argument of getContents is passed as null.
		Transferable transferable =Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if ((transferable!=null)	&& (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))) {
			try {	return (String) transferable.getTransferData(DataFlavor.stringFlavor); }
			catch (Exception e) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(36,CL_Application.m_sLang)), "QuickHelp", JOptionPane.ERROR_MESSAGE);
				return null; 
				}
			}
		else {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
		  	CL_AWT.createLabel(CL_Translations.translateByID(36,CL_Application.m_sLang)), "QuickHelp", JOptionPane.ERROR_MESSAGE);
			return null;
			}
	}
	
	/**
	 * Same steps as the Add menu item: the dialog is reset by prepareForAdding before it is made
	 * visible.
	 */
	public void iconClick() {
		m_dlgAddText.prepareForAdding();
		m_dlgAddText.setVisible(true);			
	}
	
	/**
	 * Handles radio item events. Only SELECTED events act, so the DESELECTED event that a
	 * ButtonGroup fires for the item losing its selection is ignored. Style and language choices
	 * store STYLE or LANG in CL_Parameters and show translated message 16 in the current language,
	 * because this method changes neither CL_Application.m_sLang nor any menu text.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == m_mnuItemJava) {
				// The stored value is the item's label, the same string initialize compares with
				// CL_Application.m_sStyle.
				CL_Parameters.set("STYLE","Java");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemWindows) {
				CL_Parameters.set("STYLE","Windows");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemMotif) {
				CL_Parameters.set("STYLE","Motif");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemGTK) {
				CL_Parameters.set("STYLE","GTK");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemKunstoff) {
				CL_Parameters.set("STYLE","Kunstoff");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemMetal) {
				CL_Parameters.set("STYLE","Metal");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (e.getSource() == m_mnuItemMacOS) {
				CL_Parameters.set("STYLE","MacOS");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  		CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
	
			
			// Pour le français
			else if (e.getSource() == m_mnuItemFrench) {
				// Codes stored here must match those passed to CL_Languages.selectByCode in
				// initialize, or no item would be preselected on the next start.
				CL_Parameters.set("LANG","FRA");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
	}
			// Pour l'anglais
			else if (e.getSource() == m_mnuItemEnglish) {
				CL_Parameters.set("LANG","GBR");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour l'allemand
			else if (e.getSource() == m_mnuItemGerman) {
				CL_Parameters.set("LANG","DEU");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}

			// Pour l'italien
			else if (e.getSource() == m_mnuItemItalien) {
				CL_Parameters.set("LANG","ITA");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour le néerlandais
			else if (e.getSource() == m_mnuItemNeerlandais) {
				CL_Parameters.set("LANG","NEE");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour le portugais
			else if (e.getSource() == m_mnuItemPortugais) {
				CL_Parameters.set("LANG","POR");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour espagnol
			else if (e.getSource() == m_mnuItemEspagnol) {
				CL_Parameters.set("LANG","ESP");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Polonais
			else if (e.getSource() == m_mnuItemPolonais) {
				CL_Parameters.set("LANG","POL");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Arabe
			else if (e.getSource() == m_mnuItemArabe) {
				CL_Parameters.set("LANG","ARA");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Chinois
			else if (e.getSource() == m_mnuItemChinois) {
				CL_Parameters.set("LANG","CHI");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Japonais
			else if (e.getSource() == m_mnuItemJaponais) {
				CL_Parameters.set("LANG","JAP");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour le Grec
			else if (e.getSource() == m_mnuItemGrec) {
				CL_Parameters.set("LANG","GRE");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Russe
			else if (e.getSource() == m_mnuItemRusse) {
				CL_Parameters.set("LANG","RUS");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Suedois
			else if (e.getSource() == m_mnuItemSuedois) {
				CL_Parameters.set("LANG","SUE");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			// Pour Coreen
			else if (e.getSource() == m_mnuItemCoreen) {
				CL_Parameters.set("LANG","COR");
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
			  	CL_AWT.createLabel(CL_Translations.translateByID(16,CL_Application.m_sLang)), "QuickHelp", JOptionPane.INFORMATION_MESSAGE);
			}
			
			else if (e.getSource() == m_mnuItemddmmYYYY) {
			  // Date format choices are stored with no message, unlike style and language choices.
			  CL_Parameters.set("DATEFORMAT","DD/MM/YYYY HH:mm:ss");
			}
			else if (e.getSource() == m_mnuItemmmddYYYY) {
			  CL_Parameters.set("DATEFORMAT","MM/DD/YYYY HH:mm:ss");				  
			}
			
		}
	}
	
	/**
	 * Dispatches plain menu items by comparing the event source with the item fields; a source
	 * matching none of them is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_mnuItemExit) {
			System.exit(0);
		}
		else if (e.getSource() == m_mnuItemHelp) {
			// Runs only when the desktop supports browsing; otherwise the click does nothing. The
			// current language code is appended to the page address, and failures are only printed
			// to standard error.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) ) {
				try {
					Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=QC&LANGUAGE="+CL_Application.m_sLang));
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			

		}

		else if (e.getSource() == m_mnuItemAbout) {
			// The About dialog is reinitialized before each showing, then centered on the screen
			// by the null argument.
			m_dlgAbout.initialize();
			m_dlgAbout.setLocationRelativeTo(null);
			m_dlgAbout.setVisible(true);
		}

		else if (e.getSource()==m_mnuBuy) {
			// Same pattern as help: no browse support means no action, and errors are only
			// printed.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) ) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-quickhelp/quickhelp.aspx?LANGUAGE="+CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		}

		else if (e.getSource() == m_mnuItemLastVersion) {
		  // A new CL_AutomaticUpgradeThread is constructed with false on each click; the reference
		  // is not kept.
		  new CL_AutomaticUpgradeThread(false);
		}
		else if (e.getSource()==m_mnuItemSearch) {
			// Reuses the dialog built in initialize, so its previous state is still there.
			m_dlgSearch.setVisible(true);
		}

		else if (e.getSource()==m_mnuItemParameters) {
			// The chooser opens at the current messages file, filters on xml and uses translated
			// message 12 for its title and button text; a null result means nothing was chosen and
			// the whole branch is skipped.
			File file = CL_OptionOpenPane.showOpenDialogFileWithFilter(
					null,
					new JFileChooser(),
					new CL_Filter("xml","XML - MESSAGES.XML"), 
					CL_Translations.translateByID(12,CL_Application.m_sLang)+" > MESSAGES.XML ...",
					CL_Translations.translateByID(12,CL_Application.m_sLang), 
					new File(m_sMessagesFile));
      if (file != null) {      	
      	
      	// Case-insensitive suffix test: "D:\notes\Messages.xml" passes, and so does
      	// "mymessages.xml". It runs before the isDirectory test, so a folder whose name ends this
      	// way takes this branch.
      	if (file.getPath().toLowerCase().endsWith("messages.xml")) {
      		//		le fichier mentionné n'existe pas
      		if (!file.exists()) {
      			// On any answer but Yes the current file stays selected and nothing is copied.
      			if (CL_OptionPane.showConfirmDialog(
      					null, 
      					file.getPath(),
      					CL_Translations.translateByID(22,CL_Application.m_sLang),
      					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { 
      				// Setting and label are updated before the empty template is copied to the new
      				// path, so the file exists by the time the messages are reloaded below.
      				m_sMessagesFile=file.getPath();
      	      CL_Parameters.set("XMLMESSAGES",m_sMessagesFile);      	
      	      m_mnuItemParameters.setText(cut(m_sMessagesFile));
      	      // Copie du fichier empty message dans le fichier demandé
      	      CL_File.copy(new File(CL_Path.getDefault()+"XML/EMPTY_MESSAGES.XML"), new File(m_sMessagesFile)); 
      			}
      		}
      		// le fichier mentionné existe
      		else  {
      			// An existing file is adopted as is; only its name was checked, not its contents.
      			m_sMessagesFile=file.getPath();
  	      	CL_Parameters.set("XMLMESSAGES",m_sMessagesFile);      	
  	      	m_mnuItemParameters.setText(cut(m_sMessagesFile));
      		}
      	}
      	// Un répertoire a été mentionné
      	else if (file.isDirectory()) {
      			// For a folder the target is MESSAGES.XML inside it, e.g. "D:\notes" becomes
      			// "D:\notes" + separator + "MESSAGES.XML"; a No answer keeps the current file.
      			if (CL_OptionPane.showConfirmDialog(
      					null, 
      					file.getPath()+File.separator+"MESSAGES.XML",
      					CL_Translations.translateByID(22,CL_Application.m_sLang),
      					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { 
      					// Unlike the first branch, the template is copied only when the target is
      					// absent, so an existing messages file in that folder is kept, not
      					// overwritten.
      					m_sMessagesFile=file.getPath()+File.separator+"MESSAGES.XML";
      	      	CL_Parameters.set("XMLMESSAGES",m_sMessagesFile);      	
      	      	m_mnuItemParameters.setText(cut(m_sMessagesFile));
            	  // Copie du fichier empty message dans le fichier demandé, s'il n'existe pas encore
            	  if (!new File(m_sMessagesFile).exists()) CL_File.copy(new File(CL_Path.getDefault()+"XML/EMPTY_MESSAGES.XML"), new File(m_sMessagesFile));
      			  }
      		}
      		// un fichier a été mentionné mais ce n'est pas un message.xml
        	else {
         	  // Any other file is refused with translated message 23; the current setting and
         	  // label stay unchanged.
         	  CL_OptionPane.showMessageDialog(
         		null,
         		CL_AWT.createLabel(CL_Translations.translateByID(23,CL_Application.m_sLang)),
         		"QuickHelp",
         		JOptionPane.ERROR_MESSAGE);
       		}
      	// The messages file in use follows the setting, and the list shows its messages.
      	CL_Messages.getFileXML();
      	// Runs after every non-null choice, including refused or declined ones, which then just
      	// reload the unchanged file.
      	m_dlgSearch.displayMessages();
      	}
			}

		else if (e.getSource()==m_mnuItemAdd) {
			// Same steps as iconClick: reset the text dialog for a new entry, then show it.
			m_dlgAddText.prepareForAdding();
			m_dlgAddText.setVisible(true);
		}
	}
	
	
  /**
   * Returns the dialog created in initialize, or null before that call.
   */
  public CL_TextDialog getTextDialog() {
    return m_dlgAddText;
  }

  /**
   * Returns the search dialog created in initialize, or null before that call.
   */
  public CL_SearchDialog getSearchDialog() {
    return m_dlgSearch;
  }

}
