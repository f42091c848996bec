/*
 * Checks the lock file that CL_Messages keeps beside the messages file. In the first test a read
 * waits, with a locked window painted, for as long as the lock file exists. In the second, two
 * threads calling lock at the same moment hold it one after the other. Each test calls install
 * first, so each starts from the files install sets up.
 */
package Application.Model;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Bean.CL_BeanMessage;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The lock beside the messages file.
 */
public class CL_MessagesTest {

	@Test
	public void whileTheLockFileExistsAnotherInstanceWaitsAndShowsLocked() throws Exception {
		install();
		// A lock file written by hand plays another instance that holds the lock.
		write("XML/MESSAGES.LOCKED", "LOCKED");
		List<ArrayList<CL_BeanMessage>> result = new ArrayList<>();
		// On the event thread, as when a message is saved: the window must still show its text.
		SwingUtilities.invokeLater(() -> result.add(CL_Messages.selectAll()));
		JDialog dlg = window(JDialog.class);
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals("MESSAGES.XML LOCKED !")));
		Thread.sleep(1200);
		// After 1.2 seconds the read must still be waiting.
		assertTrue(result.isEmpty());
		BufferedImage shot = new Robot().createScreenCapture(dlg.getBounds());
		boolean isText = false;
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++) isText |= (shot.getRGB(x, y) & 0xFFFFFF) < 0x404040;
		assertTrue(isText, "MESSAGES.XML LOCKED ! is painted");
		file("XML/MESSAGES.LOCKED").delete();
		waitFor(() -> !result.isEmpty());
		// Once the lock file is gone, the read returns the two messages of the installed file and
		// closes the locked window.
		assertEquals(2, result.get(0).size());
		assertFalse(dlg.isVisible());
		// The lock the reader took is removed again after its read.
		assertFalse(file("XML/MESSAGES.LOCKED").exists());
	}

	@Test
	public void twoInstancesAskingAtOnceTakeTheLockInTurn() throws Exception {
		install();
		// Forty rounds, so that a race between the two threads has many chances to show.
		for (int n = 0; n < 40; n++) {
			// The barrier releases both threads at the same moment, so both ask for the lock
			// together.
			CyclicBarrier start = new CyclicBarrier(2);
			List<Thread> holders = new CopyOnWriteArrayList<>();
			List<Thread> instances = new ArrayList<>();
			for (int i = 0; i < 2; i++) instances.add(new Thread(() -> {
				try {
					start.await();
				}
				catch (Exception e) {
					throw new IllegalStateException(e);
				}
				CL_Messages.lock();
				holders.add(Thread.currentThread());
			}));
			for (Thread t : instances) t.start();
			waitFor(() -> holders.size() > 0);
			Thread.sleep(20);
			// 20 ms after the first holder appears, only one thread may hold the lock.
			assertEquals(1, holders.size(), "round " + n);
			CL_Messages.unlock();
			// The waiting one is woken from its pause and takes the lock at once.
			for (Thread t : instances) if (!holders.contains(t)) t.interrupt();
			waitFor(() -> holders.size() == 2);
			// Releases the second holder so the next round starts unlocked.
			CL_Messages.unlock();
		}
	}

}
