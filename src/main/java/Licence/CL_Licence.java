/*
 * Checks a user name and code pair against a code computed from the user name. On a match for a
 * name not starting with "QC", it marks the machine as pirate, shows a dialog for thirty seconds
 * and exits. The name's trailing date picks the computation: a month from 082014 through 122014,
 * or a year of 2015 or later, gets four character sums passed through CL_ABC.convert. Other names
 * ending 2013 or 2014 get the raw sums.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

// Contrôler une licence
public class CL_Licence implements CL_Constants {
	// Se terminer par une année 2015 ou supérieure
	public static boolean isGreatherOrEqualThan2015(String _user) {
		// Reads the last four characters as the year; a short name or non-digits there throws,
		// which is caught and reported as false.
		try {
			int iYear =  Integer.parseInt(_user.substring(_user.length()-4, _user.length()));
			if (iYear < 2015)
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true only for a name longer than ten characters whose computed code equals _code
	 * exactly; shorter names return false without computing.
	 */
	public static boolean controlLicence(
			CL_LicenceDialog _licenceDlg, String _user, String _code) {
		char c;
		String strCodeEntered = "";
		int i, j, intCodeEntered1 = 0, intCodeEntered2 = 0, intCodeEntered3 = 0, intCodeEntered4 = 0;
		if (_user.length() > 10) {
			if (_user.endsWith("082014") || _user.endsWith("092014")
					|| _user.endsWith("102014") || _user.endsWith("112014")
					|| _user.endsWith("122014")
					|| isGreatherOrEqualThan2015(_user)) {
				for (i = 0; i < _user.length(); i++) {
					c = _user.charAt(i);
					j = c;
					// Each loop adds one term per character; for 'A' (65) this one is 65 % 6 * 9 +
					// 68 = 113.
					intCodeEntered1 += j % 6 * 9 + 68;
				}
				for (i = 0; i < _user.length(); i++) {
					c = _user.charAt(i);
					j = c;
					intCodeEntered2 += j % 3 * 6 + 49;
				}
				for (i = 0; i < _user.length(); i++) {
					c = _user.charAt(i);
					j = c;
					intCodeEntered3 += j % 5 * 8 + 67;
				}
				for (i = 0; i < _user.length(); i++) {
					c = _user.charAt(i);
					j = c;
					intCodeEntered4 += j % 7 * 3 + 35;
				}
				strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-"
						+ intCodeEntered3 + "-" + intCodeEntered4;
				strCodeEntered = CL_ABC.convert(strCodeEntered);
			} else {
				// Names matching neither date rule leave strCodeEntered empty, so no non-empty
				// code can match them.
				if (_user.endsWith("2013") || _user.endsWith("2014")) {
					for (i = 0; i < _user.length(); i++) {
						c = _user.charAt(i);
						j = c;
						intCodeEntered1 += j % 6 * 9 + 68;
					}
					for (i = 0; i < _user.length(); i++) {
						c = _user.charAt(i);
						j = c;
						intCodeEntered2 += j % 3 * 6 + 49;
					}
					for (i = 0; i < _user.length(); i++) {
						c = _user.charAt(i);
						j = c;
						intCodeEntered3 += j % 5 * 8 + 67;
					}
					for (i = 0; i < _user.length(); i++) {
						c = _user.charAt(i);
						j = c;
						intCodeEntered4 += j % 7 * 3 + 35;
					}
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2
							+ "-" + intCodeEntered3 + "-" + intCodeEntered4;
				}
			}
			String strCode = _code + "";
			if (strCode.equals(strCodeEntered)) {
				// Recherche pirates
				if (!_user.startsWith("QC")) {
					CL_Parameters.set("TRYS", "true");
					CL_Registry.blockPirate();
					if (_licenceDlg != null)
						_licenceDlg.setVisible(false);
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					piratesDlg.update(piratesDlg.getGraphics());
					try {
						Thread.sleep(30000);
					} catch (java.lang.InterruptedException ie) {
					}
					piratesDlg.setVisible(false);
					System.exit(0);
				}
				return true;
			} else
				return false;
		}
		return false;
	}
}
