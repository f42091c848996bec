package Util;

import static org.junit.jupiter.api.Assertions.fail;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a fresh install folder per test, the program started as a user starts it, and
 * the dialogs it shows found and answered. System.exit is trapped and recorded.
 */
public class CL_TestSupport {

	public static final Path TEMPLATE = Paths.get("target", "quickhelp");
	public static final Path INSTALL = Paths.get("target", "test-install").toAbsolutePath();

	public static volatile Integer exitStatus = null;

	/**
	 * The windows whose COMPONENT_SHOWN event has been handed out. An option pane resets its value
	 * on that event, so an answer given before it would be lost.
	 */
	private static final Set<Object> SHOWN = ConcurrentHashMap.newKeySet();
	private static boolean m_isWatchingShown = false;

	/**
	 * Lays out a fresh copy of the built install folder, always at the same path, since the model
	 * classes keep their file names in statics, and clears the trial and licence keys.
	 */
	public static File install() throws Exception {
		if (Files.exists(INSTALL)) try (Stream<Path> s = Files.walk(INSTALL)) {
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		try (Stream<Path> s = Files.walk(TEMPLATE)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path target = INSTALL.resolve(TEMPLATE.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		CL_Application.DEFAULT_JAR = INSTALL.toString();
		Preferences.userRoot().clear();
		exitStatus = null;
		trapExit();
		if (!m_isWatchingShown) Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN) SHOWN.add(e.getSource());
			if (e.getID() == ComponentEvent.COMPONENT_HIDDEN) SHOWN.remove(e.getSource());
		}, AWTEvent.COMPONENT_EVENT_MASK);
		m_isWatchingShown = true;
		return INSTALL.toFile();
	}

	public static File file(String _sPath) {
		return INSTALL.resolve(_sPath).toFile();
	}

	public static String read(String _sPath) throws IOException {
		return Files.readString(INSTALL.resolve(_sPath));
	}

	/**
	 * Writes through a temporary file moved into place, so a program thread reading meanwhile
	 * sees the old or the new file, never a half-written one.
	 */
	public static void write(String _sPath, String _sText) throws IOException {
		Path target = INSTALL.resolve(_sPath);
		Files.createDirectories(target.getParent());
		Path tmp = Files.writeString(Files.createTempFile(target.getParent(), ".", ".tmp"), _sText);
		Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * A messages file holding _iCount records "Message n" (n from 1), then the records given as
	 * "text|web|file".
	 */
	public static void writeMessages(String _sPath, int _iCount, String... _sRecords) throws Exception {
		settle();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MESSAGES>\n");
		int iID = 0;
		for (int i = 0; i < _iCount + _sRecords.length; i++) {
			String[] s = ((i < _iCount) ? "Message " + (i + 1) + "|http://|" : _sRecords[i - _iCount]).split("\\|", -1);
			sb.append("<RECORD><MES_ID>").append(++iID).append("</MES_ID><MES_TEXT>").append(s[0])
					.append("</MES_TEXT><MES_WEB>").append(s[1]).append("</MES_WEB><MES_FILE>").append(s[2])
					.append("</MES_FILE><MES_DCREA>17/12/2026 08:00:00</MES_DCREA><MES_DMODI></MES_DMODI></RECORD>\n");
		}
		write(_sPath, sb.append("</MESSAGES>\n").toString());
	}

	/**
	 * Runs CL_Application.main with the install folder, as the start command does.
	 */
	public static Thread startApplication() {
		Thread t = new Thread(() -> {
			try {
				CL_Application.main(new String[] { INSTALL.toString() });
			}
			catch (SecurityException e) {
				// System.exit, recorded by the trap.
			}
		});
		t.start();
		return t;
	}

	/**
	 * Starts the program past the first start, clicks the licence dialog's Demo button and waits
	 * for the tray icon.
	 */
	public static CL_Controller startToTray() throws Exception {
		CL_Parameters.set("FIRSTSTART", "false");
		startApplication();
		click(button(window(Licence.CL_LicenceDialog.class), translation(32)));
		waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.m_trayIcon != null
				&& SystemTray.getSystemTray().getTrayIcons().length > 0);
		return CL_Application.m_controller;
	}

	public static String translation(int _iIndex) {
		return Application.Model.CL_Translations.translateByID(_iIndex, CL_Application.m_sLang);
	}

	public static void waitFor(java.util.function.BooleanSupplier _condition) throws InterruptedException {
		for (int i = 0; i < 1200; i++) {
			if (_condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * The first visible window of the class _class.
	 */
	public static <T extends Window> T window(Class<T> _class) throws InterruptedException {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (_class.isInstance(w) && w.isVisible()) {
					found[0] = w;
					return true;
				}
			return false;
		});
		return _class.cast(found[0]);
	}

	/**
	 * The shown option pane whose message contains _sText.
	 */
	public static JOptionPane optionPane(String _sText) throws InterruptedException {
		JOptionPane[] found = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isVisible() && SHOWN.contains(w)) {
					JOptionPane p = find(w, JOptionPane.class, o -> text(o).contains(_sText));
					if (p != null) {
						found[0] = p;
						return true;
					}
				}
			return false;
		});
		return found[0];
	}

	public static String text(JOptionPane _pane) {
		Object o = _pane.getMessage();
		return (o instanceof JLabel) ? ((JLabel) o).getText() : String.valueOf(o);
	}

	/**
	 * Answers the option pane showing _sText with _iValue (JOptionPane.YES_OPTION, NO_OPTION...).
	 */
	public static void answer(String _sText, int _iValue) throws Exception {
		JOptionPane p = optionPane(_sText);
		SwingUtilities.invokeAndWait(() -> p.setValue(_iValue));
	}

	public static <T> T find(Component _c, Class<T> _class, Predicate<T> _test) {
		if (_class.isInstance(_c) && _test.test(_class.cast(_c))) return _class.cast(_c);
		if (_c instanceof Container)
			for (Component k : ((Container) _c).getComponents()) {
				T t = find(k, _class, _test);
				if (t != null) return t;
			}
		return null;
	}

	public static AbstractButton button(Component _c, String _sText) {
		return find(_c, AbstractButton.class, b -> b.getText() != null && b.getText().contains(_sText));
	}

	/**
	 * Clicks on the event thread without waiting, since the click may open a modal dialog.
	 */
	public static void click(AbstractButton _button) {
		SwingUtilities.invokeLater(_button::doClick);
	}

	public static void onEDT(Runnable _r) throws Exception {
		SwingUtilities.invokeAndWait(_r);
	}

	/**
	 * Lets the event being handled finish, then waits until no search refresh is reading the
	 * messages file, so that the test's next read or write does not meet the program's.
	 */
	public static void settle() throws Exception {
		onEDT(() -> {});
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("$displayMessagesThread")));
	}

	/**
	 * Runs _action and returns the addresses it hands to the stand-in browser of stubs/, one a
	 * line, once the first has arrived and a moment has passed for any other.
	 */
	public static String browsed(Runnable _action) throws Exception {
		File log = new File(System.getenv("STANDIN_BROWSER_LOG"));
		long lSize = log.length();
		_action.run();
		waitFor(() -> log.length() > lSize);
		Thread.sleep(500);
		return Files.readString(log.toPath()).substring((int) lSize);
	}

	public static void waitForExit(int _iStatus) throws InterruptedException {
		waitFor(() -> exitStatus != null);
		if (exitStatus != _iStatus) fail("exit status " + exitStatus);
	}

	/**
	 * System.exit throws instead of ending the test JVM; the status is recorded.
	 */
	@SuppressWarnings("removal")
	private static void trapExit() {
		if (System.getSecurityManager() != null) return;
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int _iStatus) {
				// The test runner's own exit at the end goes through.
				for (StackTraceElement e : Thread.currentThread().getStackTrace())
					if (e.getClassName().startsWith("org.apache.maven.surefire")) return;
				exitStatus = _iStatus;
				throw new SecurityException("exit " + _iStatus);
			}

			public void checkPermission(Permission _p) {
			}
		});
	}

}
