/*
 * Runs the activation clients and the start-up licence check with the same keys registered and a
 * StandInServer started before each test and stopped after it. The clients' return values while
 * the server answers are compared with their values once it is stopped. The start-up is checked in
 * three cases: it exits after a refusal, it exits offline when no check is recent, and it shows
 * the licence dialog when the last check is recent.
 */
import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;

import IP.CL_IP;
import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Util.CL_Crypto;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Online activation and the activation clients, against the stand-in activation server (which
 * always refuses) and without it.
 */
public class CL_ActivationTest {

	private static final String USER = "QC12-ACME-122026", CODE = "AAAA-BBB-CCC-DDD";

	/**
	 * One server for the whole class; a test may stop it early, and tearDown stops it again.
	 */
	private static StandInServer m_server = new StandInServer(new File("target"));

	/**
	 * The server is started before any HTTPS call: its first start makes the key store that this
	 * JVM trusts.
	 */
	@BeforeEach
	public void setUp() throws Exception {
		install();
		CL_RegistryUser.insertKEYS(USER, CODE);
		m_server.start();
	}

	@AfterEach
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void theClientsGetTheRefusalFromTheServerAndTheNoConnectionValuesWithoutIt() throws Exception {
		CL_IP.install(USER, CODE);
			// While the server answers, every client value is 9999, and CL_IP2 is in its not-OK
			// state only.
			assertEquals(9999, CL_IP.getCount());
			assertEquals(9999, CL_IP.getMax());
			assertEquals(9999, CL_IP.uninstall(USER, CODE));
			CL_IP2.verify(USER, CODE);
			assertTrue(CL_IP2.isNotOK());
		assertFalse(CL_IP2.isNotConnected() || CL_IP2.isOK() || CL_IP2.isExpired() || CL_IP2.isDeprecated());
		m_server.stop();
		CL_IP.install(USER, CODE);
		// Without the server the values become 999999, and CL_IP2 reports not connected instead of
		// not OK.
		assertEquals(999999, CL_IP.getCount());
		assertEquals(999999, CL_IP.getMax());
		assertEquals(999999, CL_IP.uninstall(USER, CODE));
		CL_IP2.verify(USER, CODE);
		assertTrue(CL_IP2.isNotConnected());
		assertFalse(CL_IP2.isNotOK());
	}

	@Test
	public void theDailyCheckRefusedByTheServerClearsTheKeysAndExits() throws Exception {
		startApplication();
		answer("LICENCE UNINSTALLED BY INTERNET !", JOptionPane.OK_OPTION);
		waitForExit(0);
		// The refusal clears the stored name, so getName gives an empty string.
		assertEquals("", CL_RegistryUser.getName());
	}

	@Test
	public void offlineTheProgramStartsForThirtyDaysAfterTheLastCheckThenExits() throws Exception {
		m_server.stop();
		startApplication();
		answer("CONNECTION INTERNET REQUIRED", JOptionPane.OK_OPTION);
		waitForExit(0);
		// Offline with no earlier check, the start asks for a connection and exits, but the keys
		// stay.
		assertEquals(USER, CL_RegistryUser.getName());

		install();
		CL_RegistryUser.insertKEYS(USER, CODE);
		CL_Parameters.set("FIRSTSTART", "false");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -10);
		// A fresh install marked as a later start, with BASE holding a check ten days back,
		// encrypted with key 29 as the other test reads it.
		CL_Parameters.set("BASE", CL_Crypto.cr(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()), 29));
		startApplication();
		window(CL_LicenceDialog.class);
		// Ten days is inside the thirty-day window, so the licence dialog opens and no exit is
		// recorded.
		assertNull(exitStatus);
	}

	@Test
	public void anUnreadableLastCheckDateIsResetAndTheProgramExits() throws Exception {
		// BASE is set to an unencrypted value, which the start cannot read back as a date.
		CL_Parameters.set("BASE", "20261217");
		startApplication();
		answer("CONNECTION INTERNET REQUIRED", JOptionPane.OK_OPTION);
		waitForExit(0);
		// After the exit, BASE holds the encrypted reset value that the assertion names.
		assertEquals("20000101", CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
	}

}
