/*
 * Stores named string parameters in PARAMETERS.XML as RECORD elements holding PAR_NAME and
 * PAR_VALUE children. Every method reparses the file from disk, so nothing is cached between
 * calls. selectAll turns every record into a bean, get returns the value for one name, and set
 * changes matching values in the DOM and passes it to transformXml, which overwrites the file.
 * makeBak checks that the file parses before copying it to a .bak sibling, and when parsing fails
 * it offers to restore from that copy or quit. Errors are shown in dialogs and yield empty results
 * rather than exceptions.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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

public class CL_Parameters implements CL_Constants {
	
	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";

	// Parses the file to check it is valid before backing it up; on failure offers to restore the backup.
	public static void makeBak() {
		// A missing file is neither backed up nor restored; the method just returns.
		if (!new File(XMLFILE).exists()) return;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// The result is discarded: parsing and reaching the root element is the validity test,
			// and a malformed file throws into the catch below.
			doc.getDocumentElement().getChildNodes();
			// The stream is released before the copy, so the file is not held open while
			// CL_File.copy reads it.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {}
				fis = null;
			}
			// Only a file that parsed gets here, so a damaged file never overwrites the .bak in
			// this method.
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception e1) {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {}
				fis = null;
			}
			CL_OptionPane.showMessageDialog(
					null,
					"[" + new File(XMLFILE).getPath() + "]" + "[.bak]",
					"QuickHelp",
					JOptionPane.ERROR_MESSAGE);
			// A No answer quits the application. Any other answer copies the .bak file over the
			// damaged one.
			int op = CL_OptionPane.showConfirmDialog(
					null,
					"[" + new File(XMLFILE).getName() + ".bak]" + ">>>" + "[" + new File(XMLFILE).getName() + "]" + " ?",
					"QuickHelp",
					JOptionPane.YES_NO_OPTION);
			if (JOptionPane.NO_OPTION == op) {
				// Exits with status 0 without restoring, leaving the damaged file in place.
				System.exit(0);
			} else {
				// Overwrites the damaged file with the backup; the caller gets no result either
				// way.
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		}
		finally {
			// fis is already null on both earlier paths, so this only acts when an Error, which
			// the catch does not handle, is thrown during parsing.
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e1) {}
			}
		}
	}

	/**
	 * Returns one bean per RECORD in document order. A record missing a PAR_NAME or PAR_VALUE
	 * child still yields a bean with that field unset. On a read or parse failure the dialog is
	 * shown and the beans gathered so far are returned, possibly none.
	 */
	public static ArrayList<CL_BeanParameter> selectAll() {
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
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
					CL_BeanParameter bm = new CL_BeanParameter();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) bm.setName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("PAR_VALUE")) bm.setValue(recordChildren.item(l).getTextContent());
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
	 * Returns the PAR_VALUE of the first RECORD whose PAR_NAME equals _sName exactly, case
	 * included. A missing file, no match or a failure all return the empty string, so an empty
	 * value cannot be told apart from an absent one.
	 */
	public static String get(String _sName) {
		if (!new File(XMLFILE).exists()) return "";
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
					ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The name must come before the value inside a record: a PAR_VALUE that
						// precedes its PAR_NAME is skipped, and ok is reset for each record so a
						// match never carries over.
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) 
							if (recordChildren.item(l).getTextContent().equals(_sName))
								ok = true;
						if (ok && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) {
							// Closed by hand because this early return bypasses the cleanup after
							// the catch.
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
	
	/**
	 * Sets the value in every record whose name matches, then rewrites the file. A name with no
	 * record creates nothing, and the file is still rewritten.
	 */
	public static void set(String _sName, String _sValue) {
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
					ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) 
							if (recordChildren.item(l).getTextContent().equals(_sName))
								ok = true;
						if (ok && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) {
								recordChildren.item(l).setTextContent(_sValue);
						}
					}
				}
			}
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
	 * Writes the document as indented UTF-8 over PARAMETERS.XML, replacing its contents; a failure
	 * is reported only by dialog.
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
