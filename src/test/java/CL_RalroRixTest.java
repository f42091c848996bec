/*
 * Drives the text dialog's options dialog and its translate and AI buttons. One controller is
 * started into the tray and the text dialog is opened once for all tests. Each test starts its own
 * StandInServer through openOptions, which stores it in m_server so that stopServer stops it
 * afterwards; paid() gives a server whose count answer is 5;200, while the plain server leaves the
 * options locked. The tests run in their declared order and build on each other: the third and
 * fourth start from the choices that the second left saved.
 */
import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import RalroRix.CL_AITXTDialog;
import RalroRix.CL_RalroRixOptionsDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The text dialog's options, translation and AI, against the stand-in service. It
 * answers unpaid; the paid answer is supplied here, by a subclass in the tests.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CL_RalroRixTest {

	private static CL_Controller m_controller = null;
	private static CL_RalroRixOptionsDialog m_options = null;
	private static JTextArea m_text = null;
	/**
	 * Set by openOptions; every test must call openOptions, since stopServer stops this server
	 * after each test.
	 */
	private StandInServer m_server = null;

	@BeforeAll
	public static void start() throws Exception {
		install();
		m_controller = startToTray();
		// The options dialog and the text area belong to the text dialog, which the add item opens
		// once and which the tests keep open.
		m_options = m_controller.getTextDialog().getRalroRixOptionsDialog();
		m_text = find(m_controller.getTextDialog(), JTextArea.class, t -> true);
		click(m_controller.m_mnuItemAdd);
		waitFor(m_controller.getTextDialog()::isVisible);
	}

	@AfterEach
	public void stopServer() {
		m_server.stop();
	}

	@Test
	@Order(1)
	public void unpaidTheESREFCheckShowsZeroAndKeepsTheChoicesLocked() throws Exception {
		openOptions(new StandInServer(new File("target")));
		checkESREF();
		// Without the paid answer the label shows > 0 and the reference field is emptied.
		assertEquals("> 0", label().getText());
		assertEquals("", field().getText());
		// Every combo and check box stays disabled, and so does the AI dialog's field.
		for (Component c : all(m_options, JComboBox.class)) assertFalse(c.isEnabled());
		for (Component c : all(m_options, JCheckBox.class)) assertFalse(c.isEnabled());
		assertFalse(field(m_controller.getTextDialog().getAIDlg()).isEnabled());
		onEDT(() -> m_options.setVisible(false));
	}

	@Test
	@Order(2)
	public void paidTheOptionsUnlockAndSaveMarksACheckedBoxWithoutAChoice() throws Exception {
		openOptions(paid());
		checkESREF();
		// The two numbers of the answer 5;200 appear in the label as 5 and 200.
		assertEquals("> 5 (200/365)", label().getText());
		assertTrue(field(m_controller.getTextDialog().getAIDlg()).isEnabled());
		List<JComboBox> combos = all(m_options, JComboBox.class);
		List<JCheckBox> boxes = all(m_options, JCheckBox.class);
		// Combos by position: index 3 is the AI platform, 2 the translator and 1 the target
		// language, as the stored parameters below show; check box 1 is AI and 0 is translation.
		JComboBox ai = combos.get(3), translator = combos.get(2);
		onEDT(() -> boxes.get(1).setSelected(true));
		save();
		// A checked AI box with no platform chosen makes save mark the AI combo red instead of
		// closing.
		assertEquals(Color.RED, ai.getBackground());
		onEDT(() -> {
			ai.setSelectedIndex(1);
			boxes.get(0).setSelected(true);
		});
		save();
		// Likewise, a checked translation box with no translator chosen turns the translator combo
		// red.
		assertEquals(Color.RED, translator.getBackground());
		onEDT(() -> {
			translator.setSelectedIndex(1);
			combos.get(1).setSelectedItem("French");
		});
		save();
		waitFor(() -> !m_options.isVisible());
		assertEquals("ABC-123", CL_Parameters.get("ESREF"));
		assertEquals("true", CL_Parameters.get("ISAI"));
		assertEquals("1", CL_Parameters.get("AI_SELECTION"));
		assertEquals("true", CL_Parameters.get("ISTRANSLATE"));
		assertEquals("1", CL_Parameters.get("TRANSLATE_SELECTION"));
		assertEquals("1", CL_Parameters.get("LANGTARGET"));

		onEDT(() -> m_text.setText("Hello"));
		onEDT(() -> iconButton(m_controller.getTextDialog(), "translate.png").doClick());
		// With keep on, the translation is appended after a blank line.
		assertEquals("Hello\n\n[fr] Hello", m_text.getText());
		onEDT(() -> iconButton(m_controller.getTextDialog(), "translate.png").doClick());
		// The second click translates the whole area, so its two paragraphs come back as two more.
		assertEquals("Hello\n\n[fr] Hello\n\n[fr] Hello\n\n[fr] Hello", m_text.getText());
		setKeep(0, false);
		onEDT(() -> m_text.setText("Hello"));
		onEDT(() -> iconButton(m_controller.getTextDialog(), "translate.png").doClick());
		// With keep off, the translation replaces the text.
		assertEquals("[fr] Hello", m_text.getText());

		onEDT(() -> m_text.setText("Hello"));
		// The AI answer follows the same rule: appended while keep is on, replacing the text once
		// it is off.
		ai("Hello\n\nCLAUDEAI_OPUS: Improve this text: Hello (TEXT BRUT)");
		setKeep(1, false);
		onEDT(() -> m_text.setText("Hello"));
		ai("CLAUDEAI_OPUS: Improve this text: Hello (TEXT BRUT)");
	}

	@Test
	@Order(3)
	public void cancelPutsTheStoredChoicesBack() throws Exception {
		openOptions(paid());
		JComboBox ai = all(m_options, JComboBox.class).get(3);
		onEDT(() -> {
			ai.setSelectedIndex(5);
			all(m_options, JCheckBox.class).get(1).setSelected(true);
		});
		// The button labelled by translation 35 closes the dialog without saving.
		onEDT(() -> button(m_options, translation(35)).doClick());
		assertFalse(m_options.isVisible());
		assertTrue(m_options.isClaudeAIOpus());
		// The stored choices are back: the platform and the AI box are as the second test left
		// them, not as set just now.
		assertFalse(m_options.getIsAI());
	}

	@Test
	@Order(4)
	public void withNoPlatformChosenTheBusyWindowGoesAway() throws Exception {
		openOptions(new StandInServer(new File("target")));
		// Index 0 of the AI combo chooses no platform.
		onEDT(() -> all(m_options, JComboBox.class).get(3).setSelectedIndex(0));
		save();
		waitFor(() -> !m_options.isVisible());
		onEDT(() -> m_text.setText("Hello"));
		click(iconButton(m_controller.getTextDialog(), "ai.png"));
		click(iconButton(window(CL_AITXTDialog.class), "run.png"));
		Thread.sleep(2000);
		for (Window w : Window.getWindows())
			assertFalse(w.isVisible() && find(w, JLabel.class, l -> "AI ...".equals(l.getText())) != null);
		assertEquals("Hello", m_text.getText());
	}

	/**
	 * Runs the AI instruction dialog and checks the busy window is shown while the answer comes.
	 */
	private static void ai(String _sExpected) throws Exception {
		click(iconButton(m_controller.getTextDialog(), "ai.png"));
		CL_AITXTDialog dlg = window(CL_AITXTDialog.class);
		click(iconButton(dlg, "run.png"));
		// A one-element array lets the polling lambda keep the busy window it found.
		Window[] busy = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isVisible() && find(w, JLabel.class, l -> "AI ...".equals(l.getText())) != null) busy[0] = w;
			return busy[0] != null;
		});
		// The busy window must first appear and then hide before the text is read.
		waitFor(() -> !busy[0].isVisible());
		assertEquals(_sExpected, m_text.getText());
		assertEquals("> 5 (200/365)", label().getText());
	}

	private static void setKeep(int _iBox, boolean _isKeep) throws Exception {
		click(iconButton(m_controller.getTextDialog(), "options.png"));
		waitFor(m_options::isVisible);
		// Sets one keep box and saves it through the options dialog.
		onEDT(() -> all(m_options, JCheckBox.class).get(_iBox).setSelected(_isKeep));
		save();
		waitFor(() -> !m_options.isVisible());
	}

	private void openOptions(StandInServer _server) throws Exception {
		m_server = _server;
		m_server.start();
		click(iconButton(m_controller.getTextDialog(), "options.png"));
		waitFor(m_options::isVisible);
	}

	/**
	 * The paid answer, supplied by the tests only; slow enough to see the busy window.
	 */
	private static StandInServer paid() {
		return new StandInServer(new File("target")) {
			protected String countAnswer(String _sESREF) {
				try {
					// The 700 ms pause keeps the busy window up long enough for ai() to see it; an
					// interrupt only ends the pause early.
					Thread.sleep(700);
				}
				catch (InterruptedException e) {
				}
				return "5;200";
			}
		};
	}

	private static void checkESREF() throws Exception {
		onEDT(() -> field().setText("ABC-123"));
		// Types the reference, then presses the check button whose icon is ok2.png.
		onEDT(() -> iconButton(m_options, "ok2.png").doClick());
	}

	private static void save() throws Exception {
		// The button labelled by translation 33 saves the options.
		onEDT(() -> button(m_options, translation(33)).doClick());
	}

	private static JTextField field() {
		return field(m_options);
	}

	private static JTextField field(Container _c) {
		return find(_c, JTextField.class, f -> true);
	}

	private static JLabel label() {
		// The count label is the one whose text starts with "> ".
		return find(m_options, JLabel.class, l -> l.getText().startsWith("> "));
	}

	private static AbstractButton iconButton(Container _c, String _sIcon) {
		// Matches the end of the icon's description, which for an ImageIcon built from a file name
		// or a URL holds that location.
		return find(_c, AbstractButton.class, b -> b.getIcon() instanceof ImageIcon && ((ImageIcon) b.getIcon()).getDescription().endsWith(_sIcon));
	}

	private static <T> List<T> all(Component _c, Class<T> _class) {
		List<T> list = new ArrayList<>();
		// Depth-first in component order, each container before its children; the indexes used by
		// the tests depend on this order.
		if (_class.isInstance(_c)) list.add(_class.cast(_c));
		if (_c instanceof Container)
			for (Component k : ((Container) _c).getComponents()) list.addAll(all(k, _class));
		return list;
	}

}
