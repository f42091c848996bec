/*
 * Looks up one translated string by number in a per-language XML file, reading and parsing the
 * whole file again on every call. The root's RECORD children are scanned in order; inside a
 * record, once a TRA_INDEX whose text equals the number is seen, the next TRA_TEXTE after it is
 * returned, so the first matching record wins. Any failure is shown in an error dialog and, like a
 * missing number, yields null.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants
{
	public static String translateByID(int _iIndex, String _sLang)
	{
		// For language "EN" this reads XML/TRANSLATIONS_EN.XML under the default path.
		String		XMLFILE=CL_Path.getDefault()+"XML/TRANSLATIONS_"+_sLang+".XML";

		FileInputStream	fis=null;
		
		try
		{
			boolean ok = false;

			fis=new FileInputStream(new File(XMLFILE));

			InputSource src = new InputSource(fis);
			DOMParser prsr  = new DOMParser ();

			// external entities are never resolved
			prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);

			src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());

			prsr.parse(src);
			Document doc=prsr.getDocument ();
			
			NodeList translationsChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0;k<translationsChildren.getLength();k++)
			{
				if (translationsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node		recordNode = translationsChildren.item(k);
					NodeList	recordChildren = recordNode.getChildNodes();
					
					// Reset per record so a match never carries into the next record; a TRA_TEXTE
					// placed before its TRA_INDEX is therefore not found.
					ok=false;
					
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("TRA_INDEX"))
						{
							// Exact text match, so "21" matches index 21 but " 21" does not.
							if (recordChildren.item(l).getTextContent().equals(""+_iIndex)==true)
							{
								ok=true;
							}
						}
						if (ok==true)
						{
							if (recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
							{
								// The return skips the close at the end of the method, so the
								// stream is closed here first.
								if (fis!=null)
								{
									try	{fis.close();}
									catch(Exception e){}
									fis=null;
								}
								return recordChildren.item(l).getTextContent();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog
			(
				null,
				e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]",SOFTWARE,JOptionPane.ERROR_MESSAGE
			);
		}
		
		if (fis!=null)
		{	
			try	{fis.close();}
			catch(Exception e){}
			fis=null;
		}
		return null;
	}

}
