package IP;

/**
 * Daily online check of a registered licence. After verify() exactly one of the answers is true;
 * not connected when the activation server could not be reached.
 */
public class CL_IP2 {

	private static String m_sAnswer = "";

	/**
	 * The server answers OK, EXPIRED, DEPRECATED or NOTOK; anything else counts as NOTOK.
	 */
	public static void verify(String _sUser, String _sLicence) {
		try {
			m_sAnswer = CL_IP.request("VERIFY", _sUser, _sLicence).trim();
		}
		catch (Exception e) {
			m_sAnswer = "NOTCONNECTED";
		}
	}

	public static boolean isOK() {
		return m_sAnswer.equals("OK");
	}

	public static boolean isExpired() {
		return m_sAnswer.equals("EXPIRED");
	}

	public static boolean isDeprecated() {
		return m_sAnswer.equals("DEPRECATED");
	}

	public static boolean isNotConnected() {
		return m_sAnswer.equals("NOTCONNECTED");
	}

	public static boolean isNotOK() {
		return !isOK() && !isExpired() && !isDeprecated() && !isNotConnected();
	}

}
