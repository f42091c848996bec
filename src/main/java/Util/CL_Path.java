package Util;

import Application.CL_Application;

import java.io.File;

/**
 * Install folder of the program: every file and image is read under it.
 */
public class CL_Path {

	/**
	 * CL_Application.DEFAULT_JAR with one trailing separator.
	 */
	public static String getDefault() {
		String sPath = CL_Application.DEFAULT_JAR;
		if (sPath.endsWith("/") || sPath.endsWith(File.separator)) return sPath;
		return sPath + File.separator;
	}

}
