/*
 * Reads CONFIGURATIONS.XML under the default path and returns one bean per RECORD element. Each
 * bean's user is taken from the CFG_USER child after the stored text is passed through
 * CL_Crypto.decr2. Nothing is written back. On a read or parse failure an error dialog naming the
 * file is shown, and the beans collected before the failure are returned.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Pirates implements CL_Constants {
	
	private static String XMLFILE = CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";

	public static ArrayList<CL_BeanPirate> selectAll() {
		ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanPirate bm = new CL_BeanPirate();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// A record without CFG_USER still adds a bean, with the user left unset.
						// If decr2 throws, the catch below ends the whole scan.
						if (recordChildren.item(l).getNodeName().equals("CFG_USER")) bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(),24));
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
					0);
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

}
