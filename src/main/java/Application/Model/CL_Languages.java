/*
 * Looks up one language record in an XML file under the install folder. Each call parses the whole
 * file, walks the RECORD children of the root, and copies the country name and encoding of the
 * first record whose code matches into a bean. Errors are shown in a dialog, and the caller still
 * gets a bean.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the language records of LANGUAGES.XML: code, name shown in the menu, encoding.
 */
public class CL_Languages implements CL_Constants {
	
	/**
	 * Built once, when the class is first used, from the install folder in effect at that moment.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

	/**
	 * Returns the record whose LAN_CODE equals _sCode exactly. Returns an empty bean when nothing
	 * matches or reading fails.
	 */
	public static CL_BeanLanguage selectByCode(String _sCode) {
		// Both fields start empty, so an absent code, or a record without LAN_COUNTRY or
		// LAN_ENCODING, leaves "" in that getter.
		CL_BeanLanguage bm = new CL_BeanLanguage();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList languagesChildren = doc.getDocumentElement().getChildNodes();
			// Whitespace text nodes between records are named #text, so the RECORD test skips
			// them.
			for (int k = 0; k < languagesChildren.getLength(); k++) {
				if (languagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = languagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record, so fields of a non-matching record never reach the
					// bean.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// LAN_COUNTRY and LAN_ENCODING count only if they follow LAN_CODE in the record.
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE"))
							if (recordChildren.item(l).getTextContent().equals(_sCode)) ok = true;
						if (ok && recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) bm.setCountry(recordChildren.item(l).getTextContent());
						if (ok && recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) bm.setEncoding(recordChildren.item(l).getTextContent());
					}
					// Stops at the first matching record; a later record with the same code is
					// ignored.
					if (ok) break;
				}
			}
		}
		catch (Exception e) {
			// The dialog shows the parser or stream message followed by only the file name, not
			// its full path.
			CL_OptionPane.showMessageDialog(
					null,
					e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on both the success and the error path; a failing close is ignored.
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {
				}
				fis = null;
			}
		}
		return bm;
	}

}
