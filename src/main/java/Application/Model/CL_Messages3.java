/*
 * Rewrites one message record in the MESSAGES3.XML file under the default path. updateRecord
 * parses the whole file into a DOM and finds each RECORD whose MES_ID text equals the bean's ID.
 * It overwrites that record's text, web, file and date fields from the bean, then hands the
 * document to transformXml, which serializes it back over the same file. A failure in either step
 * is shown in an error dialog naming the file rather than thrown, so callers get no signal that
 * the write did not happen.
 */
package Application.Model;

import Bean.CL_BeanMessage;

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

public class CL_Messages3 implements CL_Constants {
	
	/**
	 * Resolved once when the class loads, so every method here reads and writes the same path.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/MESSAGES3.XML";

	public static void updateRecord(CL_BeanMessage _bm) {
		// Reset to false for each RECORD and set once that record's MES_ID matches, so only child
		// elements that come after MES_ID in document order are overwritten.
		boolean ok;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// The loop never breaks, so every RECORD with a matching MES_ID is updated, not just
			// the first.
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The ID is compared as text: _bm.getID() + "" turns it into a string, so
						// an ID of 7 matches only <MES_ID>7</MES_ID>, not " 7" or "07".
						if (recordChildren.item(l).getNodeName().equals("MES_ID")) if (recordChildren.item(l).getTextContent().equals(_bm.getID() + "")) ok = true;
						if (ok && recordChildren.item(l).getNodeName().equals("MES_TEXT")) {
							recordChildren.item(l).setTextContent(_bm.getText());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("MES_WEB")) {
							recordChildren.item(l).setTextContent(_bm.getWeb());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("MES_FILE")) {
							recordChildren.item(l).setTextContent(_bm.getFile());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("MES_DCREA")) {
							recordChildren.item(l).setTextContent(_bm.getDateCreation());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("MES_DMODI")) {
							recordChildren.item(l).setTextContent(_bm.getDateModification());
						}
					}
				}
			}
			// Runs even when no record matched, so the file is then rewritten with only the
			// transformer's formatting changed.
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
					null,
					e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Close errors are ignored; the dialog above is the only failure report.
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
	 * Serializes the given document over XMLFILE as indented UTF-8 and replaces the file's
	 * contents. A failure shows an error dialog and is not passed back to the caller.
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
