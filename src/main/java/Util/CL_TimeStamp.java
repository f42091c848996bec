package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Check if the software is expired :)
 */
public class CL_TimeStamp implements CL_Constants {

	private static String URL_TIMESTAMP = "https://timeserver.example/time.aspx";

	/**
	 * Compares the online date with the end date of the licence.
	 * 
	 * @return true if the online date is before the licence end date; false
	 *         for GR, EN and SI licences
	 */
	public static boolean isLicenceExpired() {
		String sUser = CL_RegistryUser.getName();

		if (sUser.substring(2, sUser.indexOf("-")).equals("GR")
				|| sUser.substring(2, sUser.indexOf("-")).equals("EN")
				|| sUser.substring(2, sUser.indexOf("-")).equals("SI"))
			return false;

		Date d1 = null;
		Date d2 = null;
		try {
			// try with day first, then with month and year only
			try {
				d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
			} catch (ParseException e1) {
				d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			d2 = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length() - 6));

		} catch (ParseException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "QuickHelp",
					JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

		return d1.before(d2);
	}

	/**
	 * Returns how many days are left until expiration.
	 * 
	 * @param _user
	 *            user name ending with the licence end date
	 * @return number of days left, 0 for an empty user name
	 */
	public static int getTimeLeft(String _user) {
		if (_user.equals(""))
			return 0;

		Date d1 = null;
		Date d2 = null;

		try {
			try {
				d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
			} catch (ParseException e1) {
				d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			d2 = DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6));

		} catch (ParseException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "QuickHelp",
					JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

		int d = calculateDifference(d2, d1);

		if (_user.substring(2, _user.indexOf("-")).equals("GR")
				|| _user.substring(2, _user.indexOf("-")).equals("EN")
				|| _user.substring(2, _user.indexOf("-")).equals("SI")) {
			while (d <= 0) {
				d = d + 365;
			}
			return d;
		}

		return d;

	}
	
	public static String getTimeOnLine() {
		String sResult = null;

		BufferedReader in = null;

		try {
			URL homepage = new URL(URL_TIMESTAMP);
			URLConnection myConnection = homepage.openConnection();

			in = new BufferedReader(new InputStreamReader(myConnection
					.getInputStream()));

			String inputLine = null;

			while ((inputLine = in.readLine()) != null) {

				// the date is enclosed between "DDD" markers
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");

				Matcher myMatcher = myPattern.matcher(inputLine);

				while (myMatcher.find()) {
					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());

					while (myMatcher2.find()) {
						sResult = myMatcher2.group();
					}
				}

			}

		} catch (Exception e) {

			JOptionPane.showMessageDialog(null, e.getMessage(), "QuickHelp",
					JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {

			}

		}

		return sResult;
	}

	private static int calculateDifference(Date dateA, Date dateB) {
		int difference = 0;// in days

		// create 2 calendar objects to store your dates
		Calendar calendarA = Calendar.getInstance();
		Calendar calendarB = Calendar.getInstance();
		calendarA.setTime(dateA);
		calendarB.setTime(dateB);

		difference = ((calendarA.get(calendarA.YEAR) - calendarB
				.get(calendarA.YEAR)) * 365)
				+ calendarA.get(calendarA.DAY_OF_YEAR)
				- calendarB.get(calendarA.DAY_OF_YEAR);

		return difference;
	}

}
