package IP;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the activation server (URL_INSTALL): installs and uninstalls a licence.
 * 999999 means the server could not be reached, 9999 that it refused the request.
 */
public class CL_IP implements CL_Constants {

	private static int m_iCount = 0;
	private static int m_iMax = 0;

	/**
	 * The server answers "count;max": installations used and allowed for this licence.
	 */
	public static void install(String _sUser, String _sLicence) {
		try {
			String[] sAnswer = request("INSTALL", _sUser, _sLicence).split(";");
			m_iCount = Integer.parseInt(sAnswer[0].trim());
			m_iMax = Integer.parseInt(sAnswer[1].trim());
		}
		catch (Exception e) {
			m_iCount = 999999;
			m_iMax = 999999;
		}
	}

	/**
	 * The server answers the number of installations left in use.
	 */
	public static int uninstall(String _sUser, String _sLicence) {
		try {
			return Integer.parseInt(request("UNINSTALL", _sUser, _sLicence).trim());
		}
		catch (Exception e) {
			return 999999;
		}
	}

	public static int getCount() {
		return m_iCount;
	}

	public static int getMax() {
		return m_iMax;
	}

	/**
	 * Sends ACTION, USER, LICENCE and VERSION and returns the first line of the answer.
	 */
	static String request(String _sAction, String _sUser, String _sLicence) throws IOException {
		URLConnection conn = new URL(URL_INSTALL
				+ "ACTION=" + URLEncoder.encode(_sAction, StandardCharsets.UTF_8)
				+ "&USER=" + URLEncoder.encode(_sUser, StandardCharsets.UTF_8)
				+ "&LICENCE=" + URLEncoder.encode(_sLicence, StandardCharsets.UTF_8)
				+ "&VERSION=" + URLEncoder.encode(VERSION, StandardCharsets.UTF_8)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
			String sLine = in.readLine();
			return (sLine == null) ? "" : sLine;
		}
	}

}
