/*
 * Reads language code records from one of two XML files under the default path; each file holds
 * RECORD elements with TNC_INDEX, TNC_LANG and TNC_CODE children. The file in use is a static
 * field shared by every caller. It starts as the Google file, and setXML switches it, so a call to
 * setXML changes what later selectAll and getCodeByLang calls read. selectAll returns every record
 * as a bean, and getCodeByLang looks up the code for one language. Both reparse the file on each
 * call and report failures by dialog, returning empty results.
 */
package Application.Model;

import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_TNCodes implements CL_Constants {
	
	/**
	 * Starts equal to XMLFILE_GOOGLE, so lookups before any setXML call read the Google file.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/TNCODES_GOOGLE.XML";
	private static String XMLFILE_GOOGLE = CL_Path.getDefault() + "XML/TNCODES_GOOGLE.XML";
	private static String XMLFILE_MICROSOFT = CL_Path.getDefault() + "XML/TNCODES_MICROSOFT.XML";
	
	// 1 selects the Google codes, any other value the Microsoft codes
	public static void setXML(int _i) {
		// Only the path changes; no file is opened or checked here, so a missing file shows up on
		// the next read.
		if (_i == 1) XMLFILE = XMLFILE_GOOGLE; else XMLFILE = XMLFILE_MICROSOFT;
	}

	/**
	 * Returns one bean per RECORD in document order. A failure shows a dialog and returns the
	 * beans built so far.
	 */
	public static ArrayList<CL_BeanTNCode> selectAll() {
		ArrayList<CL_BeanTNCode> al = new ArrayList<CL_BeanTNCode>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList codesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < codesChildren.getLength(); k++) {
				if (codesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = codesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanTNCode bm = new CL_BeanTNCode();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("TNC_INDEX")) bm.setIndex(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("TNC_LANG")) bm.setLang(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("TNC_CODE")) bm.setCode(recordChildren.item(l).getTextContent());
					}
					al.add(bm);
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
					null,
					e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {
				}
				fis = null;
			}
		}
		return al;
	}

	/**
	 * Returns the TNC_CODE of the first RECORD whose TNC_LANG equals _sLang exactly, where
	 * TNC_LANG comes before TNC_CODE in that record. For example, a record with
	 * <TNC_LANG>fr</TNC_LANG><TNC_CODE>x</TNC_CODE> gives "x" for "fr" but "" for "FR". A missing
	 * file, no match or any failure returns "".
	 */
	public static String getCodeByLang(String _sLang) {
		if (!new File(XMLFILE).exists()) return "";
		boolean ok;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList codesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < codesChildren.getLength(); k++) {
				if (codesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = codesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record, so a language match never carries into the next
					// record.
					ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("TNC_LANG")) 
							if (recordChildren.item(l).getTextContent().equals(_sLang))
								ok = true;
						if (ok && recordChildren.item(l).getNodeName().equals("TNC_CODE")) {
							// Closed by hand because the return skips the cleanup below.
							if (fis != null) {
								try {
									fis.close();
								} catch (Exception e1) {}
								fis = null;
							}
							return recordChildren.item(l).getTextContent();

						}
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
					null,
					e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
		}
		// Cleanup for the no-match and exception paths.
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception e) {}
			fis = null;
		}
		return "";
	}


}
