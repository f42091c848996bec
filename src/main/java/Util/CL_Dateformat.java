package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CL_Dateformat {

	/**
	 * A new instance for each caller, since SimpleDateFormat is not thread-safe.
	 */
	public static DateFormat getyyyyMMdd() {
		return new SimpleDateFormat("yyyyMMdd");
	}

}
