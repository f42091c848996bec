package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * File choosers: each returns the chosen File, or null on cancel.
 */
public class CL_OptionOpenPane {

	/**
	 * Files and folders can be chosen, and a new name can be typed; the caller tells them apart.
	 */
	public static File showOpenDialogFileWithFilter(JFrame _parent, JFileChooser _chooser, CL_Filter _filter,
			String _sTitle, String _sApprove, File _start) {
		_chooser.setFileFilter(_filter);
		_chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		return showOpenDialogFile(_parent, _chooser, _sTitle, _sApprove, _start);
	}

	public static File showOpenDialogFile(Component _parent, JFileChooser _chooser, String _sTitle,
			String _sApprove, File _start) {
		_chooser.setDialogTitle(_sTitle);
		if (_start != null) _chooser.setSelectedFile(_start);
		if (_chooser.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION) return _chooser.getSelectedFile();
		return null;
	}

}
