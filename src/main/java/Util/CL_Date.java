package Util;

import Application.Model.CL_Parameters;

public class CL_Date {

	/**
	 * Dates are stored "dd/MM/yyyy HH:mm:ss". They are shown unchanged with the DATEFORMAT
	 * "DD/MM/YYYY HH:mm:ss", day and month swapped with "MM/DD/YYYY HH:mm:ss"; "" stays "".
	 */
	public static String inv(String _sDate) {
		if (_sDate.length() < 5 || !CL_Parameters.get("DATEFORMAT").equals("MM/DD/YYYY HH:mm:ss")) return _sDate;
		return _sDate.substring(3, 5) + "/" + _sDate.substring(0, 2) + _sDate.substring(5);
	}

}
