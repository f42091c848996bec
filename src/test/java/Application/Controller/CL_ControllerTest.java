/*
 * Drives the tray controller through its menu, with one controller started into the tray once for
 * the class and shared by every test, so each test hides the popups and dialogs it opens before it
 * ends. Actions go through the support helpers (click, onEDT, answer, window, find), and results
 * are read back from the stored parameters, the messages file and the visible components. The exit
 * test carries the highest order, so it runs after the others; it ends the program with status 0,
 * which waitForExit watches for.
 */
package Application.Controller;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;

import Bean.CL_BeanMessage;

import Dialogs.CL_TextDialog;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.SystemTray;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The tray icon and its menu.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CL_ControllerTest {

	/**
	 * Set once by start and read by every test, so each menu item field used below belongs to the
	 * same tray icon.
	 */
	private static CL_Controller m_controller = null;

	@BeforeAll
	public static void start() throws Exception {
		// install runs before startToTray so that the controller starts against the files install
		// sets up.
		install();
		m_controller = startToTray();
	}

	@Test
	public void aRightClickOnTheIconOpensTheMenuAndALeftClickTheAddDialog() throws Exception {
		// The icon must be registered in the system tray itself, not only built.
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(m_controller.m_trayIcon));
		// Takes the first mouse listener on the icon; the test relies on the controller's listener
		// being at index 0.
		MouseListener listener = m_controller.m_trayIcon.getMouseListeners()[0];
		Component source = new JLabel();
		// A press with popupTrigger true and button 3 is the right-click that opens the menu, here
		// at point (600, 700).
		onEDT(() -> listener.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, 600, 700, 1, true, MouseEvent.BUTTON3)));
		// The search item's parent is taken as the popup, and every other item is then checked to
		// have that same parent.
		JPopupMenu popup = (JPopupMenu) m_controller.m_mnuItemSearch.getParent();
		waitFor(popup::isVisible);
		for (JMenuItem item : new JMenuItem[] { m_controller.m_mnuItemSearch, m_controller.m_mnuItemAdd, m_controller.m_mnuItemParameters,
				m_controller.m_mnuItemLang, m_controller.m_mnuItemStyle, m_controller.m_mnuItemFormat, m_controller.m_mnuItemHelp,
				m_controller.m_mnuItemAbout, m_controller.m_mnuBuy, m_controller.m_mnuItemLastVersion, m_controller.m_mnuItemExit })
			assertSame(popup, item.getParent());
		// The language submenu holds 15 items, the same count of language codes whose translation
		// files CL_TranslationsTest checks.
		assertEquals(15, m_controller.m_mnuItemLang.getItemCount());
		// Hidden before the left click so the menu doesn't stay open into the following tests.
		onEDT(() -> popup.setVisible(false));
		// A single left click with no popup trigger opens the text dialog, whose text area starts
		// empty.
		onEDT(() -> listener.mouseClicked(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 600, 700, 1, false, MouseEvent.BUTTON1)));
		CL_TextDialog dlg = window(CL_TextDialog.class);
		assertEquals("", find(dlg, JTextArea.class, t -> true).getText());
		onEDT(() -> dlg.setVisible(false));
	}

	@Test
	public void theMessagesFileChooserUsesAnExistingFileCopiesTheTemplateForANewOneAndRefusesOthers() throws Exception {
		// Seeds a messages file holding one message in a folder other than the default one.
		writeMessages("other/MESSAGES.XML", 1);
		choose(file("other/MESSAGES.XML"));
		// Read once the choice is handled: a read while the settings are rewritten fails.
		settle();
		assertEquals(file("other/MESSAGES.XML").getPath(), CL_Parameters.get("XMLMESSAGES"));
		// The menu item shows only the first 30 characters of the chosen path followed by three
		// dots.
		assertEquals(file("other/MESSAGES.XML").getPath().substring(0, 30) + "...", m_controller.m_mnuItemParameters.getText());
		assertEquals(1, CL_Messages.selectAll().size());
		// The search dialog's found/total label must reach 1/1, which shows it reloaded from the
		// chosen file.
		waitFor(() -> find(m_controller.getSearchDialog(), JLabel.class, l -> l.getText().equals("1/1")) != null);

		choose(file("MY_MESSAGES.XML"));
		// A file that doesn't exist yet brings a question naming it; Yes copies the empty template
		// into it, so it then holds no messages.
		answer(file("MY_MESSAGES.XML").getPath(), JOptionPane.YES_OPTION);
		settle();
		assertEquals(read("XML/EMPTY_MESSAGES.XML"), read("MY_MESSAGES.XML"));
		assertEquals(0, CL_Messages.selectAll().size());

		file("folder").mkdir();
		// Choosing a folder targets MESSAGES.XML inside it, and the question names that path.
		choose(file("folder"));
		answer(file("folder/MESSAGES.XML").getPath(), JOptionPane.YES_OPTION);
		settle();
		assertEquals(file("folder/MESSAGES.XML").getPath(), CL_Parameters.get("XMLMESSAGES"));
		assertEquals(read("XML/EMPTY_MESSAGES.XML"), read("folder/MESSAGES.XML"));

		write("notes.txt", "");
		choose(file("notes.txt"));
		// A file that isn't a messages file brings a message box, and the stored path stays the
		// previous choice.
		answer(translation(23), JOptionPane.OK_OPTION);
		assertEquals(file("folder/MESSAGES.XML").getPath(), CL_Parameters.get("XMLMESSAGES"));

		// A folder that already holds a messages file keeps its messages.
		choose(file("other"));
		// The question still comes, but Yes keeps the file's one message instead of copying the
		// template.
		answer(file("other/MESSAGES.XML").getPath(), JOptionPane.YES_OPTION);
		settle();
		assertEquals(1, CL_Messages.selectAll().size());
	}

	@Test
	public void languageStyleAndDateFormatAreStoredAndTheDateFormatChangesTheShownDates() throws Exception {
		click(m_controller.m_mnuItemGerman);
		// Language and style changes each bring a message box, answered before the stored value is
		// checked.
		answer(translation(16), JOptionPane.OK_OPTION);
		assertEquals("DEU", CL_Parameters.get("LANG"));
		click(m_controller.m_mnuItemMetal);
		answer(translation(16), JOptionPane.OK_OPTION);
		assertEquals("Metal", CL_Parameters.get("STYLE"));
		// The date format item brings no message box, so it is clicked straight on the event
		// thread.
		onEDT(() -> m_controller.m_mnuItemmmddYYYY.doClick());
		assertEquals("MM/DD/YYYY HH:mm:ss", CL_Parameters.get("DATEFORMAT"));
		CL_BeanMessage bm = new CL_BeanMessage(1, "Text");
		// The creation date is given day first; under the month-first format the label shows day
		// and month swapped.
		bm.setDateCreation("17/12/2026 08:00:00");
		onEDT(() -> m_controller.getTextDialog().setTexts(new ArrayList<>(List.of(bm)), 0));
		assertNotNull(find(m_controller.getTextDialog(), JLabel.class, l -> l.getText().equals("12/17/2026 08:00:00")));
		long lSize = file("XML/PARAMETERS.XML").length();
		onEDT(() -> m_controller.m_mnuItemddmmYYYY.doClick());
		// The file must keep its length after being rewritten for the other format; a rewrite that
		// added blank lines would make it longer.
		assertEquals(lSize, file("XML/PARAMETERS.XML").length(), "no blank lines added at a rewrite");
		onEDT(() -> m_controller.getTextDialog().setTexts(new ArrayList<>(List.of(bm)), 0));
		assertNotNull(find(m_controller.getTextDialog(), JLabel.class, l -> l.getText().equals("17/12/2026 08:00:00")));
	}

	@Test
	public void helpAndBuyOpenTheVendorsPagesWithTheLanguageCode() throws Exception {
		// Fails instead of skipping when the desktop cannot browse.
		assertTrue(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "browsing needs dbus-run-session");
		// browsed returns what the desktop was asked to open, ending in a newline; the language
		// code is read from CL_Application.m_sLang when the assertion runs.
		assertEquals("https://help.vendor.example/default.aspx?SOFTWARE=QC&LANGUAGE=" + CL_Application.m_sLang + "\n",
				browsed(() -> click(m_controller.m_mnuItemHelp)));
		assertEquals("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-quickhelp/quickhelp.aspx?LANGUAGE="
				+ CL_Application.m_sLang + "\n", browsed(() -> click(m_controller.m_mnuBuy)));
	}

	@Test
	public void aboutShowsTheVersionTheMaskedUserAndJavaAndUninstallChecksTheLicenceFirst() throws Exception {
		click(m_controller.m_mnuItemAbout);
		CL_AboutDialog dlg = window(CL_AboutDialog.class);
		// The version label joins translation 43 and the version with one space.
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals(translation(43) + " 2026.0.0")));
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals(System.getProperty("java.home"))));
		// With no keys registered, the button labelled by translation 53 is disabled.
		assertFalse(button(dlg, translation(53)).isEnabled());
		onEDT(() -> dlg.setVisible(false));

		CL_RegistryUser.insertKEYS("QC12-ACME-122026", "AAAA-BBB-CCC-DDD");
		click(m_controller.m_mnuItemAbout);
		// The same dialog instance is shown again, so dlg from the first opening is reused.
		waitFor(() -> dlg.isVisible());
		// The part of the registered name between its dashes is replaced by a single star.
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals(translation(45) + " QC12*122026")));
		click(button(dlg, translation(53)));
		waitForExit(0);
		// After the exit the registered name is still stored.
		assertEquals("QC12-ACME-122026", CL_RegistryUser.getName());
		// Cleared so that later waitForExit calls don't see this exit.
		exitStatus = null;
		onEDT(() -> dlg.setVisible(false));

		// A name without a dash is shown as it is.
		CL_RegistryUser.insertKEYS("ACME", "AAAA-BBB-CCC-DDD");
		click(m_controller.m_mnuItemAbout);
		waitFor(() -> dlg.isVisible());
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals(translation(45) + " ACME")));
		// Keys are reset so the tests that follow run with no licence.
		CL_RegistryUser.resetKEYS();
		onEDT(() -> dlg.setVisible(false));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	public void exitEndsTheProgram() throws Exception {
		click(m_controller.m_mnuItemExit);
		waitForExit(0);
	}

	/**
	 * Clicks the messages file item and picks _file in the chooser.
	 */
	private static void choose(File _file) throws Exception {
		// Waits for a visible chooser, then sets the file and approves it on the event thread, as
		// the user's Open button would.
		click(m_controller.m_mnuItemParameters);
		waitFor(() -> chooser() != null);
		JFileChooser chooser = chooser();
		onEDT(() -> {
			chooser.setSelectedFile(_file);
			chooser.approveSelection();
		});
	}

	private static JFileChooser chooser() {
		// Scans the visible windows for a file chooser and returns null until one is shown, which
		// is the condition choose polls.
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isVisible() && find(w, JFileChooser.class, c -> true) != null) return find(w, JFileChooser.class, c -> true);
		return null;
	}

}
