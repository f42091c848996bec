/*
 * Downloads one address into a local file, with a 10-second connect limit and a 30-second read
 * limit, and reports the outcome as a boolean.
 */
package Upgrade;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CL_HTTPGetFile {

	/**
	 * Downloads _address into _localFileName: true on success, false on any failure.
	 */
	public static boolean getFile(String _address, String _localFileName) {
		try {
			URLConnection conn = new URL(_address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try (InputStream in = conn.getInputStream()) {
				// REPLACE_EXISTING overwrites a file already at that path instead of failing.
				Files.copy(in, Paths.get(_localFileName), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
