package Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File {

	/**
	 * Copies the bytes of _source over _target. A failure is only printed, the caller gets no
	 * signal.
	 */
	public static void copy(File _source, File _target) {
		try {
			Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text after the last dot of the file name, "" when there is none.
	 */
	public static String getExtension(File _file) {
		String sName = _file.getName();
		int iDot = sName.lastIndexOf(".");
		return (iDot < 0) ? "" : sName.substring(iDot + 1);
	}

}
