/*
 * Starts the program in its own thread from a fresh install for each test and checks where the
 * licence step leads: to the tray for a running trial, to exit 0 once the trial is over, to a
 * refusal of a wrong code, and to the pirates dialog then exit for a blocked copy. Trial state
 * lives in user Preferences, which install() clears, so a test sets the keys it needs before
 * startApplication. tearDown disposes every window and removes the tray icons so the next test
 * sees only its own.
 */
package Licence;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Pirates.CL_PiratesDlg;

import java.awt.SystemTray;
import java.awt.Window;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The licence dialog (Demo, trial over, wrong code) and a blocked copy.
 */
public class CL_LicenceDialogTest {

	@BeforeEach
	public void setUp() throws Exception {
		install();
		// As in startToTray, this takes the start past the first start and straight to the licence
		// dialog.
		CL_Parameters.set("FIRSTSTART", "false");
	}

	@AfterEach
	public void tearDown() throws Exception {
		onEDT(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			for (java.awt.TrayIcon i : SystemTray.getSystemTray().getTrayIcons()) SystemTray.getSystemTray().remove(i);
		});
	}

	@Test
	public void demoShowsTheTrialDaysLeftAndOpensTheProgram() throws Exception {
		startApplication();
		CL_LicenceDialog dlg = window(CL_LicenceDialog.class);
		// With Preferences cleared, a fresh trial shows a button label beginning with 30.
		click(button(dlg, "30 " + translation(32)));
		waitFor(() -> SystemTray.getSystemTray().getTrayIcons().length == 1);
		// The single tray icon must be the controller's own, so this proves the program went on
		// past the dialog.
		assertSame(CL_Application.m_controller.m_trayIcon, SystemTray.getSystemTray().getTrayIcons()[0]);
		assertFalse(dlg.isVisible());
	}

	@Test
	public void afterThirtyDaysTheTrialIsOverAndTheProgramExits() throws Exception {
		Calendar cal = Calendar.getInstance();
		// Today's day of the year stored with last year's year dates the trial start a year back,
		// well past thirty days, so the button shows 0.
		Preferences.userRoot().put(Constants.CL_Constants.KEY, cal.get(Calendar.DAY_OF_YEAR) + "");
		Preferences.userRoot().put(Constants.CL_Constants.YEARKEY, (cal.get(Calendar.YEAR) - 1) + "");
		startApplication();
		click(button(window(CL_LicenceDialog.class), "0 " + translation(32)));
		answer(translation(34), JOptionPane.OK_OPTION);
		waitForExit(0);
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}

	@Test
	public void aWrongUserAndCodeAreRefused() throws Exception {
		startApplication();
		CL_LicenceDialog dlg = window(CL_LicenceDialog.class);
		// An array lets the lambda below refer to the first field. It finds the first JTextField
		// that is not that one.
		JTextField[] fields = { find(dlg, JTextField.class, f -> true), null };
		fields[1] = find(dlg, JTextField.class, f -> f != fields[0]);
		onEDT(() -> {
			// The surrounding spaces let the check after the refusal show that the user entry is
			// trimmed.
			fields[0].setText(" QC12-ACME-122026 ");
			fields[1].setText("AAAA-BBB-CCC-DDD");
		});
		click(button(dlg, translation(33)));
		answer(translation(42), JOptionPane.OK_OPTION);
		assertTrue(dlg.isVisible());
		assertEquals("QC12-ACME-122026", fields[0].getText());
		// A refused code stores no user and does not exit, so the dialog stays open for another
		// try.
		assertEquals("", CL_RegistryUser.getName());
		assertNull(exitStatus);
	}

	@Test
	public void aBlockedCopyShowsThePirateDialogForThirtySecondsThenExits() throws Exception {
		CL_Parameters.set("TRYS", "true");
		long lStart = System.currentTimeMillis();
		startApplication();
		CL_PiratesDlg dlg = window(CL_PiratesDlg.class);
		assertNotNull(find(dlg, javax.swing.JLabel.class, l -> l.getText().equals(translation(51))));
		// After 25 s the dialog must still be shown with no exit. waitForExit then polls for up to
		// 60 s (1200 × 50 ms), and the elapsed time of at least 30000 ms shows the dialog lasted
		// thirty seconds.
		Thread.sleep(25000);
		assertTrue(dlg.isVisible());
		assertNull(exitStatus);
		waitForExit(0);
		assertTrue(System.currentTimeMillis() - lStart >= 30000);
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}


}
