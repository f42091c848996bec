package Util;

/**
 * Last step of the licence code: each digit becomes a letter, 0 as A up to 9 as J; the other
 * characters stay.
 */
public class CL_ABC {

	public static String convert(String _sCode) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sCode.length(); i++) {
			char c = _sCode.charAt(i);
			sb.append(Character.isDigit(c) ? (char) ('A' + c - '0') : c);
		}
		return sb.toString();
	}

}
