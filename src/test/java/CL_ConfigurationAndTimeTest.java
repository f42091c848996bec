/*
 * Checks two readers. CL_Pirates.selectAll returns nothing before CONFIGURATIONS.XML is written,
 * then decodes each record's user with CL_Crypto and key 24. CL_TimeStamp.getTimeOnLine must give
 * today's date in day/month/year form while a StandInServer runs.
 */
import static Util.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Util.CL_Crypto;
import Util.CL_TimeStamp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * CL_Pirates.selectAll reads CONFIGURATIONS.XML; CL_TimeStamp asks the time server.
 */
public class CL_ConfigurationAndTimeTest {

	@Test
	public void theConfigurationsAreReadWithTheirUsersDecoded() throws Exception {
		install();
		assertEquals(0, CL_Pirates.selectAll().size());
		write("XML/CONFIGURATIONS.XML", "<CONFIGURATIONS><RECORD><CFG_USER>" + CL_Crypto.cr("QC12-ACME-122026", 24)
				+ "</CFG_USER></RECORD><RECORD><CFG_USER>QC12-PLAIN-122026</CFG_USER></RECORD></CONFIGURATIONS>");
		ArrayList<CL_BeanPirate> al = CL_Pirates.selectAll();
		assertEquals("QC12-ACME-122026", al.get(0).getUser());
		// The second record's user isn't encrypted, and it comes back as an empty string rather
		// than as written.
		assertEquals("", al.get(1).getUser());
	}

	@Test
	public void theTimeServerGivesToday() throws Exception {
		install();
		StandInServer server = new StandInServer(new File("target"));
		server.start();
		try {
			assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), CL_TimeStamp.getTimeOnLine());
		}
		finally {
			// Stopped in finally, so a failing assertion doesn't leave the server running for
			// later tests.
			server.stop();
		}
	}

}
