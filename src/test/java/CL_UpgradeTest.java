/*
 * Runs the upgrade check with a StandInServer serving target/upgrade-served. Before each test that
 * folder gets an installer, and served writes the version file the client reads. The tests cover
 * the menu check (up to date, or a download with a progress bar), the start-up check that runs
 * only when the last check is old enough, and versionIsHigher fed a local version file.
 */
import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_UpgradeSoftwares;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The upgrade check against the stand-in upgrade server.
 */
public class CL_UpgradeTest {

	private static final Path SERVED = Paths.get("target", "upgrade-served").toAbsolutePath();

	private StandInServer m_server = new StandInServer(SERVED.toFile());

	@BeforeEach
	public void setUp() throws Exception {
		install();
		Files.createDirectories(SERVED.resolve("UPGRADE"));
		Files.createDirectories(SERVED.resolve("DOWNLOADS"));
		// An installer of 50000 characters ("installer " is 10 characters, repeated 5000 times).
		Files.writeString(SERVED.resolve("DOWNLOADS/java_quickhelp_install.jar"), "installer ".repeat(5000));
		m_server.start();
	}

	@AfterEach
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void latestVersionSaysUpToDateOrDownloadsTheHigherVersionWithAProgressBar() throws Exception {
		served("2026.0.0");
		CL_Controller controller = startToTray();
		click(controller.m_mnuItemLastVersion);
		// The served version equals the running one, so only the translation 40 box comes.
		answer(translation(40), JOptionPane.OK_OPTION);

		served("2026.1.0");
		// The progress window is disposed at the end of the download: its bar is kept from its opening.
		List<JProgressBar> bars = new CopyOnWriteArrayList<>();
		// Any window event that carries a progress bar adds it, so a bar is kept even after its
		// window is gone.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			JProgressBar pb = find((Component) e.getSource(), JProgressBar.class, b -> true);
			if (pb != null) bars.add(pb);
		}, AWTEvent.WINDOW_EVENT_MASK);
		click(controller.m_mnuItemLastVersion);
		// Yes on the translation 39 question starts the download.
		answer(translation(39), JOptionPane.YES_OPTION);
		// Done once the download is over and the installer has been handed to the desktop.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CL_AutomaticUpgradeThread));
		assertEquals(Files.readString(SERVED.resolve("DOWNLOADS/java_quickhelp_install.jar")), read("Upgrade/java_quickhelp_install.jar"));
		// The downloaded version is stored once the installer is saved.
		assertEquals("2026.1.0", CL_Parameters.get("AUTOMATICVERSION"));
		// Some bar must have reached 100.
		assertTrue(bars.stream().anyMatch(b -> b.getValue() == 100));
	}

	@Test
	public void theStartChecksForAnUpgradeOnlyThirtyDaysAfterTheLastCheck() throws Exception {
		served("2026.1.0");
		String sToday = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// A last check far in the past makes the start check again.
		CL_Parameters.set("AUTOMATICDOWNLOAD", "20000101");
		Thread t = startApplication();
		answer(CL_Translations.translateByID(39, "GBR"), JOptionPane.NO_OPTION);
		t.join();
		// Answering No still stores today as the last check, and nothing is downloaded.
		assertEquals(sToday, CL_Parameters.get("AUTOMATICDOWNLOAD"));
		assertFalse(file("Upgrade/java_quickhelp_install.jar").exists());

		file("Upgrade/quickhelp.txt").delete();
		startApplication().join();
		Thread.sleep(1000);
		// On the same day the start doesn't fetch the version file again, so the file deleted just
		// before stays absent.
		assertFalse(file("Upgrade/quickhelp.txt").exists());
		assertEquals(sToday, CL_Parameters.get("AUTOMATICDOWNLOAD"));
	}

	@Test
	public void versionsAreComparedNumberByNumber() throws Exception {
		// Compared number by number: 10 beats 9 in the third field, and 2027 beats 2026.9.9 on its
		// first number alone.
		assertTrue(higher("2026.0.10", "2026.0.9"));
		assertTrue(higher("2027", "2026.9.9"));
		assertFalse(higher("2026.0.0", "2026.0.0"));
		// An equal version, a lower one and text that isn't a version are none of them higher.
		assertFalse(higher("2025.12.1", "2026.0.0"));
		assertFalse(higher("not a version", "2026.0.0"));
	}

	private static boolean higher(String _sServed, String _sCurrent) throws Exception {
		// Writes the served version, with the newline it is served with, where versionIsHigher
		// reads it.
		write("Upgrade/quickhelp.txt", _sServed + "\n");
		return CL_UpgradeSoftwares.versionIsHigher(file("Upgrade/quickhelp.txt").getPath(), _sCurrent);
	}

	private static void served(String _sVersion) throws Exception {
		Files.writeString(SERVED.resolve("UPGRADE/quickhelp.txt"), _sVersion + "\n");
	}

}
