package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
 * The registered user and licence code, kept in the user preferences.
 */
public class CL_RegistryUser implements CL_Constants {

	/**
	 * Set by verifyKEYS(): without a valid licence, no message is saved past 20.
	 */
	public static boolean isLicenceOK = false;

	public static String getName() {
		return Preferences.userRoot().get(NAMEKEY, "");
	}

	public static String getLicence() {
		return Preferences.userRoot().get(LICENCEKEY, "");
	}

	public static void insertKEYS(String _sName, String _sLicence) {
		Preferences p = Preferences.userRoot();
		p.put(NAMEKEY, _sName);
		p.put(LICENCEKEY, _sLicence);
	}

	public static void resetKEYS() {
		insertKEYS("", "");
	}

	/**
	 * True only when the stored pair passes the licence control.
	 */
	public static boolean verifyKEYS() {
		isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		return isLicenceOK;
	}

}
