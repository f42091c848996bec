/*
 * Updates values in PARAMETERS3.XML, a file of RECORD elements with PAR_NAME and PAR_VALUE
 * children. updateRecord parses the whole file, overwrites the value of each record whose name
 * matches, and hands the document to transformXml, which writes it back over the same file. An
 * error in either step goes to an error dialog instead of to the caller.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Parameters3 implements CL_Constants {
	
	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";

	public static void updateRecord(String _sName, String _sValue) {
		boolean ok;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record, so a matching name marks only the PAR_VALUE elements
					// that follow it in that record.
					ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The TRYS entry is never updated here
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) 
							if (!recordChildren.item(l).getTextContent().equals("TRYS")) 
								if (recordChildren.item(l).getTextContent().equals(_sName)) ok = true;
						// A null value is stored as an empty element, so setTextContent is never
						// given null here.
						if (ok && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) {
							if (_sValue == null)
								recordChildren.item(l).setTextContent("");
							else
								recordChildren.item(l).setTextContent(_sValue);
						}
					}
				}
			}
			// Runs even when nothing matched, including when _sName is TRYS, so the file is
			// rewritten with the transformer's indentation.
			transformXml(doc);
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
	}
	
	/**
	 * Writes the document as indented UTF-8 over PARAMETERS3.XML; a failure is reported only by
	 * dialog.
	 */
	public static void transformXml(Document _document) {
		Transformer transformer;
		try {
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
					null,
					e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
