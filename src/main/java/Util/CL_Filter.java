/*
 * Accepts every directory so the user can browse, plus files whose name ends with a dot and the
 * extension, compared without case; the description labels the filter in the chooser.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders and the files of one extension.
 */
public class CL_Filter extends FileFilter {

	private String m_sExtension = null;
	private String m_sDescription = null;

	public CL_Filter(String _sExtension, String _sDescription) {
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	public boolean accept(File _file) {
		return _file.isDirectory() || _file.getName().toLowerCase().endsWith("." + m_sExtension.toLowerCase());
	}

	public String getDescription() {
		return m_sDescription;
	}

}
