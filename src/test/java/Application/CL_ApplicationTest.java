/*
 * Drives the whole start in a prepared install folder. Each test starts the application, responds
 * to the dialogs it expects, and then checks files, parameters, windows or the exit code. The
 * helpers come from the statically imported CL_TestSupport.
 */
package Application;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import SplashScreen.CL_SplashScreen;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The start: install check, backups, update merge, look and feel and splash, first start.
 */
public class CL_ApplicationTest {

	@BeforeEach
	public void setUp() throws Exception {
		install();
	}

	@AfterEach
	public void tearDown() throws Exception {
		// Disposes every window left open, such as the licence dialog reached in the first-start
		// test, on the event thread.
		onEDT(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	@Test
	public void withoutTheInstallMarkerTheCommandIsShownAndTheProgramExits() throws Exception {
		// The marker file is the only change, so the exit comes from its absence alone.
		file("XML/QUICKHELP.HERE").delete();
		startApplication();
		answer("quickhelp.jar", JOptionPane.OK_OPTION);
		waitForExit(0);
	}

	@Test
	public void validFilesAreBackedUpAndADamagedMessagesFileIsRestoredFromItsBak() throws Exception {
		String sMessages = read("XML/MESSAGES.XML"), sParameters = read("XML/PARAMETERS.XML");
		write("XML/MESSAGES.XML.bak", sMessages);
		// The unclosed RECORD element makes the messages file fail to parse, while its .bak holds
		// the good copy.
		write("XML/MESSAGES.XML", "<MESSAGES><RECORD>");
		Thread t = startApplication();
		answer("[.bak]", JOptionPane.OK_OPTION);
		answer(">>>", JOptionPane.YES_OPTION);
		t.join();
		// The damaged file now equals its backup, and the untouched parameters file was copied to
		// its .bak during the same start.
		assertEquals(sMessages, read("XML/MESSAGES.XML"));
		assertEquals(sParameters, read("XML/PARAMETERS.XML.bak"));
	}

	@Test
	public void aDamagedFileAnsweredNoEndsTheProgram() throws Exception {
		write("XML/PARAMETERS.XML", "<PARAMETERS>");
		startApplication();
		answer("[.bak]", JOptionPane.OK_OPTION);
		answer(">>>", JOptionPane.NO_OPTION);
		waitForExit(0);
	}

	@Test
	public void updatedFilesAreMergedWithTheUsersValuesWinningThenXMLNEWIsRemoved() throws Exception {
		writeMessages("XMLNEW/MESSAGES.XML", 2, "Shipped new message|http://|");
		// The shipped parameters change LANG to ITA and add NEWNAME; the user's GBR must win, and
		// the new name must be added.
		write("XMLNEW/PARAMETERS.XML", read("XML/PARAMETERS.XML").replace("<PAR_VALUE>GBR</PAR_VALUE>", "<PAR_VALUE>ITA</PAR_VALUE>")
				.replace("</PARAMETERS>", "<RECORD><PAR_NAME>NEWNAME</PAR_NAME><PAR_VALUE>42</PAR_VALUE></RECORD></PARAMETERS>"));
		write("XMLNEW/LICENCE.XML", "<LICENCE/>");
		startApplication().join();
		String sMessages = read("XML/MESSAGES.XML");
		assertTrue(sMessages.contains("Welcome to QuickHelp"), sMessages);
		assertFalse(sMessages.contains("Message 1"), sMessages);
		assertTrue(sMessages.contains("Shipped new message"), sMessages);
		assertEquals("GBR", CL_Parameters.get("LANG"));
		assertEquals("42", CL_Parameters.get("NEWNAME"));
		assertTrue(file("XML/LICENCE.XML").exists());
		assertFalse(file("XMLNEW").exists());
	}

	@Test
	public void theStyleIsAppliedAndTheSplashShowsItsImageForThreeSeconds() throws Exception {
		long lStart = System.currentTimeMillis();
		Thread t = startApplication();
		CL_SplashScreen splash = window(CL_SplashScreen.class);
		// Waits until the loader thread has read the image and sized the splash to it, 400 wide.
		waitFor(() -> CL_SplashScreen.imageLoaded && splash.getWidth() == 400);
		assertEquals(250, splash.getHeight());
		t.join();
		assertFalse(splash.isVisible());
		// The start takes at least three seconds because of the splash.
		assertTrue(System.currentTimeMillis() - lStart >= 3000);
		assertTrue(JDialog.isDefaultLookAndFeelDecorated(), "STYLE Java");
	}

	@Test
	public void theFirstStartAsksTheLanguageThenGoesOnToTheLicenceDialog() throws Exception {
		startApplication();
		// Deutsch is the country name the language file gives for DEU, the first code.
		click(button(window(CL_StartLangDialog.class), "Deutsch"));
		CL_LicenceDialog dlg = window(CL_LicenceDialog.class);
		assertEquals("DEU", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertEquals(Application.Model.CL_Translations.translateByID(28, "DEU"), dlg.getTitle());
	}

	@Test
	public void closingTheFirstStartLanguageDialogWithoutAChoiceEndsTheProgram() throws Exception {
		startApplication();
		CL_StartLangDialog dlg = window(CL_StartLangDialog.class);
		// Not waited for: System.exit, trapped, throws on the event thread.
		SwingUtilities.invokeLater(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
		waitForExit(0);
		// Still true, because closing the dialog skips the button handler that sets it to false.
		assertEquals("true", CL_Parameters.get("FIRSTSTART"));
	}

}
