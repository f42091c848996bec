/*
 * Keeps trial and block state in the user root of java.util.prefs: the first-run day of year and
 * year, a BLOCK marker once the trial ends, and OK or BLOCK markers for the pirate and HTTP state.
 * insertKEYS must run before verifyKEYS, because verifyKEYS calls Integer.parseInt on the stored
 * values and throws on the empty default of unset keys.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants {	
	public static void insertKEYS () {
		GregorianCalendar calendar = new GregorianCalendar();
		Preferences p = Preferences.userRoot();
		// Only the first call writes, so later runs keep the original start day and year.
		if (p.get("QCKEY", "").equals("")) {
			p.put("QCKEY",calendar.get(Calendar.DAY_OF_YEAR)+"");
		}
		if (p.get("QCYEARKEY", "").equals("")) {
			p.put("QCYEARKEY",calendar.get(Calendar.YEAR)+"");
		}		
	}
	
	public static int verifyKEYS () {
		GregorianCalendar calendar = new GregorianCalendar();
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
		Preferences p = Preferences.userRoot();
		if (p.get("QCOKKEY", "").equals("BLOCK"))
			return 0;
		if (calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("QCYEARKEY", ""))) {
			// Days left are 30 plus the start day minus today: starting on day 100, day 110 leaves
			// 20.
			if (30 - NowDay + Integer.parseInt(p.get("QCKEY", "")) > 0) {
				return 30 - NowDay + Integer.parseInt(p.get("QCKEY", ""));
			} else {
				// Dans la même année et 0 → Bloquer
				p.put("QCOKKEY","BLOCK");
				return 0;
			}
		} else if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("QCYEARKEY", ""))) {
			// In a later year today counts as 365 days past its own number; starting on day 350,
			// next year's day 5 gives 30 - 370 + 350 = 10.
			if (30 - (NowDay+365) + Integer.parseInt(p.get("QCKEY", "")) > 0) {
				return 30 - (NowDay+365) + Integer.parseInt(p.get("QCKEY", ""));
			} else {
				// Dans une année supérieure et 0 → Bloquer
				p.put("QCOKKEY","BLOCK");	
				return 0;
			}
		} else {
			// Si "supplantation" du système → Bloquer
			p.put("QCOKKEY","BLOCK");
			return 0;
		}
	}
	
	public static boolean isPirate () {
		Preferences p = Preferences.userRoot();
		// Any value other than BLOCK, including an unset key, counts as not pirate.
		if (p.get("QCPIRATEKEY", "").equals("BLOCK"))
			return true;
		else
			return false;
	}
	
	public static void unblockPirate () {
		Preferences p = Preferences.userRoot();
		p.put("QCPIRATEKEY","OK");
	}
	
	public static void blockPirate () {
		Preferences p = Preferences.userRoot();
		p.put("QCPIRATEKEY","BLOCK");
	}
	
	public static void blockHTTP() {
		Preferences p = Preferences.userRoot();
		p.put("QCHTTPKEY","BLOCK");
	}
	
	public static void unblockHTTP() {
		Preferences p = Preferences.userRoot();
		p.put("QCHTTPKEY","OK");
	}
	
	public static boolean isBlockHTTP() {
		Preferences p = Preferences.userRoot();
		if (p.get("QCHTTPKEY", "").equals("BLOCK"))
			return true;
		else
			return false;
	}
}
