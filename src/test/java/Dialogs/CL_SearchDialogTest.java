/*
 * Drives one search dialog, opened once from the tray after three messages are written, and shared
 * by all tests. Before each test an empty search lists every message again, so each test starts
 * from the full list. search sets the field's text, sends a key release, and waits for the
 * found/total label and for the field to be enabled again. Row buttons come from the table's cell
 * editors: columns 2 to 6 give copy, web, file, print and delete. Delete runs last because it
 * removes a row that the other tests use.
 */
package Dialogs;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Search, then the copy, web, file, print and delete buttons of a row.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CL_SearchDialogTest {

	private static CL_Controller m_controller = null;
	private static CL_SearchDialog m_dlg = null;
	private static JTable m_table = null;

	@BeforeAll
	public static void start() throws Exception {
		install();
		write("doc.qhx", "x");
		writeMessages("XML/MESSAGES.XML", 0, "Reset the router [NET-7] then call support|https://example.org/router|",
				"Router firmware update|http://|" + file("doc.qhx").getPath(), "Printer paper jam|http://|");
		m_controller = startToTray();
		click(m_controller.m_mnuItemSearch);
		m_dlg = window(CL_SearchDialog.class);
		m_table = find(m_dlg, JTable.class, t -> true);
	}

	@BeforeEach
	public void listAll() throws Exception {
		// The expected count is read from the file, so it stays right once a message is deleted.
		search("", CL_Messages.selectAll().size());
	}

	@Test
	public void searchFiltersFromThreeLettersOnAllWordsAndAlwaysOnTopIsKept() throws Exception {
		assertEquals("Reset the router [NET-7] then call support", m_table.getValueAt(0, 0));
		search("ro", 3);
		Thread.sleep(500);
		// Two letters don't filter: all 3 rows are still there half a second later.
		assertEquals(3, m_table.getRowCount());
		// Case is ignored.
		search("ROUTER", 2);
		JTextField txt = find(m_dlg, JTextField.class, t -> true);
		// A click in the field, as the user gives it the focus.
		clickAt(txt, new Point(20, 10));
		waitFor(txt::isFocusOwner);
		// Every word must match, in any order.
		search("router reset", 1);
		// Typing goes on in the field after each search.
		waitFor(txt::isFocusOwner);
		assertEquals("Reset the router [NET-7] then call support", m_table.getValueAt(0, 0));
		search("", 3);

		JCheckBox chk = find(m_dlg, JCheckBox.class, c -> true);
		onEDT(chk::doClick);
		assertTrue(m_dlg.isAlwaysOnTop());
		// The always-on-top choice is stored, and a new dialog reads it back.
		assertEquals("true", CL_Parameters.get("FIRSTPLAN"));
		CL_SearchDialog[] next = new CL_SearchDialog[1];
		onEDT(() -> next[0] = new CL_SearchDialog(m_controller));
		assertTrue(find(next[0], JCheckBox.class, c -> true).isSelected());
		assertTrue(next[0].isAlwaysOnTop());
		onEDT(chk::doClick);
		assertEquals("false", CL_Parameters.get("FIRSTPLAN"));
	}

	@Test
	public void quickTypingOverManyMessagesWhileTheListIsPaintedEndsOnTheLastSearch() throws Exception {
		// Kept so that the finally block can restore the three messages.
		String sMessages = read("XML/MESSAGES.XML");
		try {
			// 1000 generated messages plus one printer message.
			writeMessages("XML/MESSAGES.XML", 1000, "Printer paper jam|http://|");
			search("", 1001);
			List<Throwable> errors = new CopyOnWriteArrayList<>();
			boolean[] isTyping = { true };
			// The event thread draws the web and file cells of every row again and again, as painting does.
			onEDT(new Runnable() {
				public void run() {
					try {
						for (int r = 0; r < m_table.getRowCount(); r++)
							for (int c = 3; c < 5; c++) m_table.prepareRenderer(m_table.getCellRenderer(r, c), r, c);
					}
					catch (Throwable t) {
						errors.add(t);
					}
					// Posts itself again while typing goes on, so the web and file cells keep
					// being drawn between the searches.
					if (isTyping[0]) SwingUtilities.invokeLater(this);
				}
			});
			// Keys released at once, each starting a search before the first disables the field.
			JTextField txt = find(m_dlg, JTextField.class, t -> true);
			onEDT(() -> {
				// Six searches all start within one event; the last one must decide the result.
				for (String s : new String[] { "", "mes", "", "message", "", "printer" }) {
					txt.setText(s);
					m_dlg.displayMessages();
				}
			});
			settle();
			isTyping[0] = false;
			// Only the first error is compared, so a failure shows its cause without the whole
			// list.
			assertEquals(List.of(), errors.subList(0, Math.min(1, errors.size())));
			assertTrue(txt.isEnabled());
			assertNotNull(find(m_dlg, JLabel.class, l -> l.getText().equals("1/1001")));
			assertEquals(1, m_table.getRowCount());
			assertEquals("Printer paper jam", m_table.getValueAt(0, 0));
		}
		finally {
			// Waits for the searches to finish before the file is restored.
			settle();
			write("XML/MESSAGES.XML", sMessages);
		}
	}

	@Test
	public void copyPutsTheTextWithoutItsReferencesOnTheClipboard() throws Exception {
		JButton btn = rowButton(0, 2);
		onEDT(btn::doClick);
		// The bracketed reference is removed, and the spaces on both sides of it stay.
		assertEquals("Reset the router  then call support",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void onlyRowsWithALinkOrAFileGetTheirButtonAndTheFileIsOpened() throws Exception {
		assertNotNull(rowButton(0, 3));
		// Only the row with a full link gets a web button, and only the row with a file gets a
		// file button.
		assertNull(rowButton(1, 3));
		assertNull(rowButton(0, 4));
		Assumptions.assumeTrue(Desktop.getDesktop().isSupported(Desktop.Action.OPEN));
		click(rowButton(1, 4));
		// Opening the .qhx file brings a box with translation 20 and the extension in brackets.
		answer(translation(20) + " (qhx)", JOptionPane.OK_OPTION);
	}

	@Test
	public void theWebButtonOpensItsMessagesLinkAndAnHttpOnlyLinkOpensNothing() throws Exception {
		assertTrue(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "browsing needs dbus-run-session");
		Rectangle cell = m_table.getCellRect(1, 3, true);
		JButton web = rowButton(0, 3);
		assertEquals("https://example.org/router\n", browsed(() -> {
			// A click on the web cell of the message whose link is only http://, then the button.
			clickAt(m_table, new Point((int) cell.getCenterX(), (int) cell.getCenterY()));
			click(web);
		}));
	}

	@Test
	public void printSendsTheMessageToThePrinter() throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		click(rowButton(2, 5));
		Window[] dlg = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && !before.contains(w)) dlg[0] = w;
			return dlg[0] != null;
		});
		onEDT(dlg[0]::dispose);
	}

	@Test
	@Order(Integer.MAX_VALUE)
	public void deleteRemovesTheMessageOnlyAfterConfirmation() throws Exception {
		click(rowButton(2, 6));
		// No keeps the message: all three stay.
		answer(translation(5) + " (Printer paper jam)", JOptionPane.NO_OPTION);
		assertEquals(3, CL_Messages.selectAll().size());
		click(rowButton(2, 6));
		answer(translation(5), JOptionPane.YES_OPTION);
		// Yes removes the row from the table and the message from the file.
		waitFor(() -> m_table.getRowCount() == 2);
		assertFalse(read("XML/MESSAGES.XML").contains("Printer paper jam"));
		// The other rows' buttons still work once the edited row is gone.
		assertNotNull(rowButton(1, 2));
	}

	/**
	 * A real mouse click at _point inside _c, as a user gives it; returns once it is handled.
	 */
	private static void clickAt(Component _c, Point _point) {
		try {
			Robot robot = new Robot();
			// Moves the real pointer, so _c must be showing on screen; waitForIdle returns once
			// the events are handled.
			robot.mouseMove(_c.getLocationOnScreen().x + _point.x, _c.getLocationOnScreen().y + _point.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
		}
		catch (AWTException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Types _sText in the search field and waits for the found/total label.
	 */
	private static void search(String _sText, int _iFound) throws Exception {
		JTextField txt = find(m_dlg, JTextField.class, t -> true);
		onEDT(() -> {
			txt.setText(_sText);
			// The search is started by a key release, as typing gives it, not by setText alone.
			txt.dispatchEvent(new KeyEvent(txt, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		});
		// The label shows found/total, where total is the count of messages in the file.
		String sLabel = _iFound + "/" + CL_Messages.selectAll().size();
		waitFor(() -> txt.isEnabled() && find(m_dlg, JLabel.class, l -> l.getText().equals(sLabel)) != null);
		assertEquals(_iFound, m_table.getRowCount());
	}

	/**
	 * The button that the row's cell editor gives, null when it gives none.
	 */
	private static JButton rowButton(int _iRow, int _iColumn) throws Exception {
		JButton[] button = new JButton[1];
		onEDT(() -> {
			// editCellAt gives false when the cell has no button editor, which leaves the result
			// null.
			if (m_table.editCellAt(_iRow, _iColumn)) button[0] = (JButton) m_table.getEditorComponent();
		});
		return button[0];
	}

}
