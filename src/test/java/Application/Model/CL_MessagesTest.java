package Application.Model;

import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Bean.CL_BeanMessage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Job 27: the lock beside the messages file.
 */
public class CL_MessagesTest {

	@Test
	public void whileTheLockFileExistsAnotherInstanceWaitsAndShowsLocked() throws Exception {
		install();
		write("XML/MESSAGES.LOCKED", "LOCKED");
		List<ArrayList<CL_BeanMessage>> result = new ArrayList<>();
		Thread t = new Thread(() -> result.add(CL_Messages.selectAll()));
		t.start();
		JDialog dlg = window(JDialog.class);
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals("MESSAGES.XML LOCKED !")));
		Thread.sleep(1200);
		assertTrue(t.isAlive());
		file("XML/MESSAGES.LOCKED").delete();
		t.join(5000);
		assertEquals(2, result.get(0).size());
		assertFalse(dlg.isVisible());
		assertFalse(file("XML/MESSAGES.LOCKED").exists());
	}

}
