package Util;

/**
 * Reversible encoding of a stored value: each character is shifted up by the key, so printable
 * text becomes characters from ' '+key up.
 */
public class CL_Crypto {

	public static String cr(String _sText, int _iKey) {
		return shift(_sText, _iKey);
	}

	/**
	 * A value that was not encoded gives characters below ' ', text that no date parse accepts.
	 */
	public static String decr(String _sText, int _iKey) {
		return shift(_sText, -_iKey);
	}

	/**
	 * Same decoding, but "" for a value that cr did not produce (a character below ' '+key).
	 */
	public static String decr2(String _sText, int _iKey) {
		for (int i = 0; i < _sText.length(); i++)
			if (_sText.charAt(i) < ' ' + _iKey) return "";
		return decr(_sText, _iKey);
	}

	private static String shift(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sText.length(); i++)
			sb.append((char) (_sText.charAt(i) + _iKey));
		return sb.toString();
	}

}
