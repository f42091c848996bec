/*
 * Drives the program's message dialog through the Swing controls a user would click, against a
 * messages file rewritten to three records before each test. The program is started once for the
 * class and runs to the tray, and the controller, dialog and text area are kept in statics shared
 * by every test, so each test must leave the dialog hidden. Edits run on the event thread through
 * onEDT or click, and because click returns at once, waitFor polls for their effect. Results are
 * read back through CL_Messages and the search dialog's labels.
 */
package Dialogs;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;

import Bean.CL_BeanMessage;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Add a message, display and edit one.
 */
public class CL_TextDialogTest {

	private static CL_Controller m_controller = null;
	private static CL_TextDialog m_dlg = null;
	private static JTextArea m_text = null;

	@BeforeAll
	public static void start() throws Exception {
		install();
		m_controller = startToTray();
		m_dlg = m_controller.getTextDialog();
		// An always-true test makes the depth-first find return the dialog's first JTextArea,
		// which the tests write message text into.
		m_text = find(m_dlg, JTextArea.class, t -> true);
	}

	@BeforeEach
	public void threeMessages() throws Exception {
		// writeMessages first settles any running search refresh, then replaces the file with
		// records 1 to 3 ("Message 1" to "Message 3"), so each test starts from the same IDs
		// whatever the previous one saved.
		writeMessages("XML/MESSAGES.XML", 3);
	}

	@Test
	public void addSavesTheNextIDAndTheCreationDateButNotAnEmptyTextNorPastTwentyUnlicensed() throws Exception {
		click(m_controller.m_mnuItemAdd);
		waitFor(m_dlg::isVisible);
		// Saving with the area still empty must turn it red and add nothing, so the count stays at
		// 3.
		click(button(m_dlg, translation(33)));
		waitFor(() -> m_text.getBackground().equals(Color.RED));
		assertEquals(3, CL_Messages.selectAll().size());

		onEDT(() -> m_text.setText("A new tip"));
		click(button(m_dlg, translation(33)));
		// A successful save hides the dialog, and waiting for that keeps the record read below
		// from running ahead of the write.
		waitFor(() -> !m_dlg.isVisible());
		// With three records present, the new one takes the next ID, 4.
		CL_BeanMessage bm = CL_Messages.selectByID(4);
		assertEquals("A new tip", bm.getText());
		// Only the day part is compared, so the clock's time of day cannot make this fail. A new
		// record has an empty modification date.
		assertTrue(bm.getDateCreation().startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertEquals("", bm.getDateModification());
		waitFor(() -> find(m_controller.getSearchDialog(), JLabel.class, l -> l.getText().equals("4/4")) != null);

		// Twenty-one records puts the file past the twenty the pane text names, so this add is
		// expected to be refused and the count to stay at 21.
		writeMessages("XML/MESSAGES.XML", 21);
		AbstractButton add = find(m_controller.getSearchDialog(), JButton.class,
				b -> b.getIcon() instanceof ImageIcon && ((ImageIcon) b.getIcon()).getDescription().endsWith("add.png"));
		click(add);
		waitFor(m_dlg::isVisible);
		onEDT(() -> m_text.setText("One too many"));
		click(button(m_dlg, translation(33)));
		answer(translation(37) + " (>20)", JOptionPane.OK_OPTION);
		assertEquals(21, CL_Messages.selectAll().size());
		// The refused add leaves the dialog open, and it is hidden here so the next test finds it
		// closed.
		onEDT(() -> m_dlg.setVisible(false));
	}

	@Test
	public void displayStepsThroughTheMessagesAndSaveKeepsTheIDAndCreationDate() throws Exception {
		// Row index 1 is the second record, hence the title 2/3 and the zero-padded ID label 002.
		display(1);
		assertEquals("QuickHelp : 2/3", m_dlg.getTitle());
		assertNotNull(find(m_dlg, JLabel.class, l -> l.getText().equals("002")));
		assertEquals("Message 2", m_text.getText());
		// Moving to the last record disables the next button, and any earlier record enables it.
		// The sequence ends on record 2, so the edit below applies to ID 2.
		step(">", "003", false);
		step("<<", "001", true);
		step(">>", "003", false);
		step("<", "002", true);

		onEDT(() -> m_text.setText("Message 2 edited"));
		click(button(m_dlg, translation(33)));
		waitFor(() -> !m_dlg.isVisible());
		CL_BeanMessage bm = CL_Messages.selectByID(2);
		assertEquals("Message 2 edited", bm.getText());
		// The creation stamp is still the fixed one writeMessages wrote, while the modification
		// date becomes today's.
		assertEquals("17/12/2026 08:00:00", bm.getDateCreation());
		assertTrue(bm.getDateModification().startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertEquals(3, CL_Messages.selectAll().size());

		// A second save rewrites the file at the same size: no blank lines are added.
		long lSize = file("XML/MESSAGES.XML").length();
		display(1);
		click(button(m_dlg, translation(33)));
		waitFor(() -> !m_dlg.isVisible());
		settle();
		assertEquals(lSize, file("XML/MESSAGES.XML").length());
	}

	@Test
	public void anEntryChangedMeanwhileIsOverwrittenOnlyAfterConfirmation() throws Exception {
		// The NO pass must keep the outside change and the YES pass must overwrite it. Each pass
		// writes a different outside text, so the second cannot pass on what the first left.
		for (int iAnswer : new int[] { JOptionPane.NO_OPTION, JOptionPane.YES_OPTION }) {
			// Waits for the previous pass's refresh to finish before this pass reads and writes
			// the file.
			settle();
			display(0);
			// Changes record 1 behind the open dialog, so the save below finds it changed and asks
			// with the translation(24) pane.
			CL_Messages.updateRecord(new CL_BeanMessage(1, "Changed elsewhere " + iAnswer));
			onEDT(() -> m_text.setText("Changed here"));
			click(button(m_dlg, translation(33)));
			answer(translation(24), iAnswer);
			waitFor(() -> !m_dlg.isVisible());
			assertEquals((iAnswer == JOptionPane.YES_OPTION) ? "Changed here" : "Changed elsewhere " + iAnswer, CL_Messages.selectByID(1).getText());
		}
	}

	/**
	 * Opens the message of row _iRow from the search dialog's display button.
	 */
	private static void display(int _iRow) throws Exception {
		CL_SearchDialog search = m_controller.getSearchDialog();
		// Calling run rather than start fills the table on this thread, so the table is complete
		// before it is searched.
		search.new displayMessagesThread().run();
		JTable table = find(search, JTable.class, t -> true);
		onEDT(() -> {
			// Column 1 holds a button editor. editCellAt puts it in place and doClick then opens
			// the row's message, both on the event thread.
			table.editCellAt(_iRow, 1);
			((JButton) table.getEditorComponent()).doClick();
		});
		waitFor(m_dlg::isVisible);
	}

	private static void step(String _sButton, String _sID, boolean _isNextEnabled) throws Exception {
		// Matches the exact text, since the contains match of button() would let "<" find "<<".
		onEDT(() -> find(m_dlg, JButton.class, b -> b.getText().equals(_sButton)).doClick());
		assertNotNull(find(m_dlg, JLabel.class, l -> l.getText().equals(_sID)));
		// The label is zero-padded, so "003" parses to 3 and the text must be "Message 3", as
		// writeMessages numbers them.
		assertEquals("Message " + Integer.parseInt(_sID), m_text.getText());
		assertEquals(_isNextEnabled, button(m_dlg, ">").isEnabled());
	}

}
