/*
 * Shared constants that classes pick up by implementing this interface, so they use the names
 * unqualified: product name and version, fonts, date patterns, service addresses, a local upgrade
 * file path and stored key names. All are created once, when the interface is first initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public interface CL_Constants
{
	/**
	 * Appended to the About dialog's version label.
	 */
	public static final String	VERSION=  "2026.0.0";
	/**
	 * Used as the title of the application's message dialogs.
	 */
	public static final String	SOFTWARE= "QuickHelp";
	/**
	 * Built into URL_ADVERTISING as its SOFTWARE parameter.
	 */
	public static final String	PREFIX1=  "QC";

	/**
	 * Every font asks for "Arial Unicode MS"; where that font isn't installed, AWT falls back to a
	 * default font rather than failing, so text still shows but may look different.
	 */
	public static final Font FONT_ARIAL_PLAIN_10	= new Font("Arial Unicode MS",Font.PLAIN,10);
	public static final Font FONT_ARIAL_PLAIN_11	= new Font("Arial Unicode MS",Font.PLAIN,11);
	public static final Font FONT_ARIAL_PLAIN_12	= new Font("Arial Unicode MS",Font.PLAIN,12);
	public static final Font FONT_ARIAL_PLAIN_13	= new Font("Arial Unicode MS",Font.PLAIN,13);
	public static final Font FONT_ARIAL_PLAIN_16	= new Font("Arial Unicode MS",Font.PLAIN,16);
	public static final Font FONT_ARIAL_PLAIN_62	= new Font("Arial Unicode MS",Font.PLAIN,62);
	public static final Font FONT_ARIAL_BOLD_11	= new Font("Arial Unicode MS",Font.BOLD,11);
	public static final Font FONT_ARIAL_BOLD_12	= new Font("Arial Unicode MS",Font.BOLD,12);
	public static final Font FONT_ARIAL_BOLD_13	= new Font("Arial Unicode MS",Font.BOLD,13);
	public static final Font FONT_ARIAL_BOLD_14	= new Font("Arial Unicode MS",Font.BOLD,14);
	public static final Font FONT_ARIAL_BOLD_16	= new Font("Arial Unicode MS",Font.BOLD,16);
	public static final Font FONT_ARIAL_BOLD_18	= new Font("Arial Unicode MS",Font.BOLD,18);
	public static final Font FONT_ARIAL_BOLD_20	= new Font("Arial Unicode MS",Font.BOLD,20);
	public static final Font FONT_ARIAL_BOLD_24	= new Font("Arial Unicode MS",Font.BOLD,24);
	public static final Font FONT_ARIAL_BOLD_32	= new Font("Arial Unicode MS",Font.BOLD,32);
	public static final Font FONT_ARIAL_BOLD_48	= new Font("Arial Unicode MS",Font.BOLD,48);

	public static final Font FONT_COURIER_PLAIN_12	= new Font("Courier",Font.PLAIN,12);

	public static final DateFormat DATEFORMATHHmm		= new SimpleDateFormat("HH:mm");
	public static final DateFormat DATEFORMATHHmmss		= new SimpleDateFormat("HH:mm:ss");

	public static final DateFormat DATEFORMATMMyyyy		= new SimpleDateFormat("MMyyyy");
	public static final DateFormat DATEFORMATyyyyMMdd	= new SimpleDateFormat("yyyyMMdd");
	/**
	 * Note the field order: yyyyddMM puts the day before the month, so its output only parses back
	 * with the same pattern, not with yyyyMMdd.
	 */
	public static final DateFormat DATEFORMATyyyyddMM	= new SimpleDateFormat("yyyyddMM");
	/**
	 * MM/dd and dd/MM differ only in day-month order; a string whose day and month are both 12 or
	 * less parses under either pattern, with day and month swapped.
	 */
	public static final DateFormat DATEFORMATMMddyyyy	= new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATEFORMATddMMyyyy	= new SimpleDateFormat("dd/MM/yyyy");

	public static final DateFormat DATEFORMATMMddyyyyHHmm	 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat DATEFORMATddMMyyyyHHmm	 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat DATEFORMATMMddyyyyHHmmss	 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATddMMyyyyHHmmss	 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATyyyyMMddHHmm	 = new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat DATEFORMATyyyyddMMHHmm	 = new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat DATEFORMATyyyyMMddHHmmss  = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat DATEFORMATyyyyddMMHHmmss  = new SimpleDateFormat("yyyyddMMHHmmss");

	/**
	 * Addresses ending in LANGUAGE= expect a language code appended, as the About dialog does with
	 * the current language.
	 */
	public static final String URL_DOWNLOADS		= "https://www.acme-apps.example/downloads.aspx?LANGUAGE=";
	/**
	 * The About dialog cuts this at default.aspx for its link text, so that text must stay in the
	 * address or the cut fails.
	 */
	public static final String URL_EUROPESOFTWARES		= "https://www.acme-apps.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE			= "https://www.acme-apps.example/shareware-windows-macintosh-linux-solaris-quickhelp/quickhelp.aspx?LANGUAGE=";
	/**
	 * The About dialog shows the part before install.aspx, so that text must stay in this address.
	 */
	public static final String URL_INSTALL			= "https://activ.acme-apps.example/install.aspx?";
	public static final String URL_SUPPORT			= "https://e-commerce-support.acme-apps.example/default.aspx?LANGUAGE=";
	public static final String URL_ADVERTISING		= "https://redirections.acme-apps.example/redirections.aspx?SOFTWARE="+PREFIX1+"&LANGUAGE=";
	public static final String URL_UPGRADE			= "https://www.acme-apps.example/UPGRADE/quickhelp.txt";
	public static final String URL_PIRATES			= "https://www1.acme-apps.example/PIRATES/QCPIRATES.XML";
	public static final String URL_TRANSLATE		= "https://www.acme-apps.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=";

	/**
	 * Computed once from CL_Path.getDefault() at initialization; a later change of the default
	 * path does not reach it.
	 */
	public static final String PATH_UPGRADE		= CL_Path.getDefault()+"Upgrade/quickhelp.txt";

	/**
	 * Each key name is QC followed by the constant's own name.
	 */
	public static final String KEY			= "QCKEY";
	public static final String YEARKEY		= "QCYEARKEY";
	public static final String OKKEY		= "QCOKKEY";
	public static final String NAMEKEY		= "QCNAMEKEY";
	public static final String LICENCEKEY		= "QCLICENCEKEY";
	public static final String HTTPKEY		= "QCHTTPKEY";
	public static final String DECLAREDKEY		= "QCDECLAREDKEY";
	public static final String PIRATEKEY		= "QCPIRATEKEY";
}
