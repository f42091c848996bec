/*
 * Stores message records in one XML file: each is a RECORD element under the root, with MES_ID,
 * MES_TEXT, MES_WEB, MES_FILE, MES_DCREA and MES_DMODI children. Every query and maintenance
 * method parses the whole file afresh with createParser and walks the root's children. The methods
 * that change data then write the whole tree back through transformXml. Most of them wrap their
 * work in lock() and unlock(), which coordinate through a lock file next to the XML file. makeBak
 * checks that the file parses, keeps a .bak copy, and offers to restore from it when parsing
 * fails. Failures are shown in dialogs and not thrown, so callers receive partial or empty
 * results.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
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

public class CL_Messages implements CL_Constants {
  /**
   * Path of the message file, shared by every method. It starts as XML/MESSAGES.XML under
   * CL_Path.getDefault() and changes only when getFileXML() runs, so calls made before that use
   * the default. The lock file location and the .bak copy are both derived from it.
   */
  private static String XMLFILE = CL_Path.getDefault()+"XML/MESSAGES.XML";
  
  // *********************************************************************************
  // * GET FILE XML
  // *********************************************************************************
  public static void getFileXML() {
    // Replaces the path for all later calls with whatever the XMLMESSAGES parameter holds; nothing
    // here checks that the file exists.
    XMLFILE = CL_Parameters.get("XMLMESSAGES");
  } // getFileXML

  // *********************************************************************************
  // * COPIE FICHIER
  // *********************************************************************************
  public static void makeBak() {
    // Controle s'il existe
    if (! new File(XMLFILE).exists()) return;
    // The file is parsed only to prove it is readable XML, and the tree is then discarded. A
    // missing file skips both the check and the backup, so no .bak is made and none is restored.
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Controle de la lecture du fichier
      doc.getDocumentElement().getChildNodes();
      // Closed before the copy so the file is no longer held open while it is read for the .bak.
      // Setting fis to null keeps the catch and finally from closing it a second time.
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
      // Fichier valide : sauvegarde en .bak
      CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
    }
    catch(Exception e) {
      // Recopie du .bak
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
      // An exception thrown by the .bak copy in the try also lands here, so a failed copy leads to
      // the same restore prompt as a failed parse.
      CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"][.bak]","QuickHelp",JOptionPane.ERROR_MESSAGE);
      // A No answer exits the application without restoring. Any other answer copies the .bak
      // over the damaged file.
      if (JOptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?","QuickHelp",JOptionPane.YES_NO_OPTION)) System.exit(0);
      // This restores the last version that parsed, since the .bak is written only after a
      // successful parse.
      CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));
    }
    finally {
      // Closes the stream only when neither earlier path has already closed it and set it to null.
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} }
    } 
  } // makeBak
  
  // *********************************************************************************
  // * LOCK
  // *********************************************************************************
  public static void lock() {
    // Strips the file name from the path to get its directory, keeping the trailing separator. For
    // "data/XML/MESSAGES.XML" the path length is 21 and the name length is 12, giving
    // substring(0,9) = "data/XML/".
    String sDirectory=XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length()); 
    // The dialog is built on every call but shown only when the lock file already exists at the
    // moment of the call.
    JDialog frame=new JDialog();
    frame.setTitle("QuickHelp");
    frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
    frame.getContentPane().add(CL_AWT.createLabelB("MESSAGES.XML LOCKED !"),BorderLayout.CENTER);
    frame.setSize(250,80);
    frame.setResizable(false);
    frame.setLocationRelativeTo(null);
    // Attente tant que le fichier de verrou existe
    // Painted at once: called on the event thread, the wait below would leave it blank.
    if (new File(sDirectory+"MESSAGES.LOCKED").exists()) { frame.setVisible(true); frame.update(frame.getGraphics()); }
    // Blocks the calling thread, polling every 551 ms, until this call has created the lock file.
    // If the file is never removed, this never returns. The lock is the presence of MESSAGES.LOCKED
    // next to the XML file. Its content is copied from the LOCK template and is not read here. The
    // copy refuses an existing file, so the check and the creation are one step and two instances
    // cannot both take the lock. A copy failing for another reason is only printed, and the caller
    // goes on without the lock.
    while (true) {
      try { Files.copy(new File(CL_Path.getDefault()+"LOCK/MESSAGES.LOCKED").toPath(),new File(sDirectory+"MESSAGES.LOCKED").toPath()); break; }
      catch (FileAlreadyExistsException e) { try { Thread.sleep(551); } catch (Exception e1) {} }
      catch (Exception e) { e.printStackTrace(); break; }
    }
    // Released once it has been shown; one never shown holds nothing.
    if (frame.isDisplayable()) frame.dispose();
  } // lock

  // *********************************************************************************
  // * UNLOCK
  // *********************************************************************************
  public static void unlock() {
    // Uses the same directory derivation as lock(). It deletes the lock file without checking who
    // created it, so a call without a matching lock() would release another holder's lock.
    String sDirectory=XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length()); 
    if (new File(sDirectory+"MESSAGES.LOCKED").exists()) new File(sDirectory+"MESSAGES.LOCKED").delete();
  } // unlock

  // *********************************************************************************
  // * CAN WRITE
  // *********************************************************************************
  public static boolean canWrite() {
    // A missing file counts as not writable.
    if (new File(XMLFILE).exists()) return new File(XMLFILE).canWrite();
    else return false;
  } // canWrite
  
  // ***********************************************************************************************************************************
  // * QUERY
  // ***********************************************************************************************************************************

  // *********************************************************************************
  // * GET MAX MESSAGE ID
  // *********************************************************************************
  public static int maxID() {
    // Returns one above the highest stored MES_ID, for use as the next new ID: IDs 3, 7 and 5 give
    // 8, and a file with no RECORD gives 1. It reads without taking the lock.
    int iMaxID=0;
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      // Only direct children of the root named RECORD are records; whitespace text nodes between
      // them fail the name test and are skipped.
      for (int k=0;k<messagesChildren.getLength();k++) {
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          for (int l=0;l<recordChildren.getLength();l++) {
            // A non-numeric MES_ID throws NumberFormatException, which ends the scan at that
            // record.
            if (recordChildren.item(l).getNodeName().equals("MES_ID")) 
              if (iMaxID<Integer.parseInt(recordChildren.item(l).getTextContent())) iMaxID=Integer.parseInt(recordChildren.item(l).getTextContent());
          }
        }
      }
    }
    catch(Exception e) {
      // The error is shown and the method still returns. The result is then one above the highest
      // ID read before the failure, or 1 if the file could not be opened.
      CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    return iMaxID+1;
  } // maxID
  
  // *********************************************************************************
  // * ADD MESSAGE
  // *********************************************************************************
  public static void addRecord(CL_BeanMessage _bm) {
    // The lock is held across both the read and the write, so no other holder of the lock changes
    // the file between them.
    lock();
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // MES_ID
      Node itemChild=doc.createElement("RECORD");
      Node item=doc.createElement("MES_ID");
      itemChild.appendChild(item);
      Node value=doc.createTextNode(""+_bm.getID());
      item.appendChild(value); 
      // MES_TEXT
      item=doc.createElement("MES_TEXT");
      itemChild.appendChild(item);
      value=doc.createTextNode(_bm.getText());
      item.appendChild(value); 
      // MES_WEB
      item=doc.createElement("MES_WEB");
      itemChild.appendChild(item);
      value=doc.createTextNode(_bm.getWeb());
      item.appendChild(value); 
      // MES_FILE
      item=doc.createElement("MES_FILE");
      itemChild.appendChild(item);
      value=doc.createTextNode(_bm.getFile());
      item.appendChild(value); 
      // MES_DCREA
      item=doc.createElement("MES_DCREA");
      itemChild.appendChild(item);
      value=doc.createTextNode(_bm.getDateCreation());
      item.appendChild(value); 
      // MES_DMODI
      item=doc.createElement("MES_DMODI");
      itemChild.appendChild(item);
      value=doc.createTextNode(_bm.getDateModification());
      item.appendChild(value); 
      // Liste des items
      Node recordChild=doc.getFirstChild();
      recordChild.appendChild(itemChild);
      // Merges adjacent text nodes under the root into one.
      doc.getDocumentElement().normalize();
      // Sauvegarde du fichier XML
      transformXml(doc);
    } 
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    // Runs after the finally, so the lock is released even when the read or the write failed.
    unlock();
  } // addRecord
    
  // *********************************************************************************
  // * SELECT * FROM MESSAGES
  // *********************************************************************************
  public static ArrayList<CL_BeanMessage> selectAll() {
    // Returns one bean per RECORD, in file order. A field element missing from a record leaves
    // that bean property at the bean's default. On an error the dialog is shown and the records
    // read so far are returned.
    lock();
    ArrayList<CL_BeanMessage> al=new ArrayList<CL_BeanMessage>();
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      for (int k=0;k<messagesChildren.getLength();k++) {
        // Liste des tags <RECORD>
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          CL_BeanMessage bm=new CL_BeanMessage();
          for (int l=0;l<recordChildren.getLength();l++) {
            // MES_ID must be an integer; otherwise NumberFormatException stops the scan, and the
            // list keeps only the earlier records.
            if (recordChildren.item(l).getNodeName().equals("MES_ID"))    bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("MES_TEXT"))  bm.setText(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_WEB"))   bm.setWeb(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_FILE"))  bm.setFile(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_DCREA")) bm.setDateCreation(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_DMODI")) bm.setDateModification(recordChildren.item(l).getTextContent());
          }
          al.add(bm);
        }
      }
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    unlock();
    return al;
  } // selectAll
  
  // *********************************************************************************
  // * SELECT * FROM MESSAGES WHERE MES_ID=?
  // *********************************************************************************
  public static CL_BeanMessage selectByID(int _iID) {
    // Returns the first RECORD whose MES_ID parses to _iID, or null when none matches or reading
    // fails. There is no finally here, so the stream is closed and the lock released by hand on
    // both exits.
    lock();
    boolean ok1=false;
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      for (int k=0;k<messagesChildren.getLength();k++) {
        // Liste des tags <RECORD>
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          // Reset for each record so that a match found in an earlier record does not carry over.
          ok1=false;
          CL_BeanMessage bm=new CL_BeanMessage();
          for (int l=0;l<recordChildren.getLength();l++) {
            if (recordChildren.item(l).getNodeName().equals("MES_ID")) { 
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
              // Fields are copied only after the match is known, so any element placed before
              // MES_ID within a record is not read; addRecord writes MES_ID first.
              if (bm.getID()==_iID) ok1=true;
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_TEXT"))  bm.setText(recordChildren.item(l).getTextContent());
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_WEB"))   bm.setWeb(recordChildren.item(l).getTextContent());
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_FILE"))  bm.setFile(recordChildren.item(l).getTextContent());
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_DCREA")) bm.setDateCreation(recordChildren.item(l).getTextContent());
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_DMODI")) bm.setDateModification(recordChildren.item(l).getTextContent());
          }
          // The early return skips the code after the loop, which is why the stream is closed and
          // the lock released here as well.
          if (ok1) {
            if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
            unlock();
            return bm;
          }
        }
      }
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    }
    // Reached when no record matched or after an error.
    if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    unlock();
    return null;
  } // selectByID

  // *********************************************************************************
  // * SEARCH MESSAGES BY KEYWORDS
  // *********************************************************************************
  public static ArrayList<CL_BeanMessage>search(String _sKeywords) {
    // Returns the records whose MES_TEXT contains every keyword, ignoring case; "*" alone returns
    // all records. For "foo bar", the text "Bar and FOO" is kept and "foo only" is not.
    lock();
    ArrayList<CL_BeanMessage> al=new ArrayList<CL_BeanMessage>();
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Split Keywords
      String [] sKeywords=_sKeywords.split(" ");
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      for (int k=0;k<messagesChildren.getLength();k++) {
        // Liste des tags <RECORD>
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          CL_BeanMessage bm=new CL_BeanMessage();
          for (int l=0;l<recordChildren.getLength();l++) {
            if (recordChildren.item(l).getNodeName().equals("MES_ID"))    bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("MES_TEXT"))  bm.setText(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_WEB"))   bm.setWeb(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_FILE"))  bm.setFile(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_DCREA")) bm.setDateCreation(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("MES_DMODI")) bm.setDateModification(recordChildren.item(l).getTextContent());
          }
          // Si on test toutes les demandes
          if (_sKeywords.equals("*")) al.add(bm); 
          // Sinon recherche par keywords
          else {
            // Keywords are split on single spaces only. So "a  b" yields an empty keyword, which
            // every text contains, and it does not narrow the match. An empty search string
            // likewise selects every record.
            boolean isSelected=true;
            for (int i=0;i<sKeywords.length;i++) 
              isSelected=isSelected&&(bm.getText().toLowerCase().contains(sKeywords[i].toLowerCase()));
            if (isSelected) al.add(bm);
          }
        }
      }
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    unlock();
    return al;
  } // search
  
  // ***********************************************************************************************************************************
  // * MAINTENANCE
  // ***********************************************************************************************************************************
  
  // *********************************************************************************
  // * UPDATE MESSAGE
  // *********************************************************************************
  public static void updateRecord(CL_BeanMessage _bm) {
    // Overwrites the five fields of every RECORD whose MES_ID text equals the bean's ID, and saves
    // the file even when no record matched. Only elements already present are changed; missing
    // ones are not created.
    lock();
    boolean ok1=false;
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      // Create the XML DOM Tree
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      for (int k=0;k<messagesChildren.getLength();k++) {
        // Liste des tags <RECORD>
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          // Reset for each record. Fields placed before MES_ID in a record are not updated,
          // because the match is not yet known when they are reached.
          ok1=false;
          for (int l=0;l<recordChildren.getLength();l++) {
            if (recordChildren.item(l).getNodeName().equals("MES_ID"))   {  
              // Compared as text, not as a number, so a stored "07" does not match ID 7, while
              // selectByID, which parses the value, would find it.
              if (recordChildren.item(l).getTextContent().equals(""+_bm.getID())) ok1=true;
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_TEXT")) {  
              recordChildren.item(l).setTextContent(_bm.getText());
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_WEB"))  {  
              recordChildren.item(l).setTextContent(_bm.getWeb());
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_FILE")) {  
              recordChildren.item(l).setTextContent(_bm.getFile());
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_DCREA")) {  
              recordChildren.item(l).setTextContent(_bm.getDateCreation());
            }
            if (ok1&&recordChildren.item(l).getNodeName().equals("MES_DMODI")) {  
              recordChildren.item(l).setTextContent(_bm.getDateModification());
            }
          }
        }
      }
      // Sauvegarde de l'XML
      transformXml(doc);
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    unlock();
  } // updateRecord
    
  // *********************************************************************************
  // * DELETE MESSAGE  
  // *********************************************************************************
  public static void deleteRecordByID(int _iID) {
    // Removes the RECORD whose MES_ID text equals the given ID, and writes the tree back whether
    // or not anything was removed.
    lock();
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      for (int k=0;k<messagesChildren.getLength();k++) {
        if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode=messagesChildren.item(k);
          NodeList recordChildren=recordNode.getChildNodes();
          for (int l=0;l<recordChildren.getLength();l++) {
            // Matching is by string equality, as in updateRecord, and the RECORD is removed from
            // the root through its parent node.
            if (recordChildren.item(l).getNodeName().equals("MES_ID"))    
              if (recordChildren.item(l).getTextContent().equals(""+_iID)) 
                messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
          }
        }
      }
      // Sauvegarde de l'XML
      transformXml(doc);
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    unlock();
  } // deleteRecordByID

  // *********************************************************************************
  // * DELETE ALL MESSAGES  
  // *********************************************************************************
  public static void deleteAll() {
    // Removes every child of the root, RECORD elements and whitespace text alike, but keeps the
    // root itself. The saved file therefore still parses, and later reads see zero records.
    lock();
    FileInputStream fis=null;
    try {
      fis=new FileInputStream(new File(XMLFILE));
      InputSource src=new InputSource(fis); 
      DOMParser prsr=createParser();
      prsr.parse(src);
      Document doc=prsr.getDocument();
      // Liste des tags du document
      NodeList messagesChildren=doc.getDocumentElement().getChildNodes();
      // Parcours a l'envers : la liste se met a jour a chaque suppression
      for (int k=messagesChildren.getLength()-1;k>=0;k--) {
        messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
      }
      // Sauvegarde de l'XML
      transformXml(doc);
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
    finally {
      if (fis!=null) { try { fis.close(); } catch (Exception ex) {} fis=null; }
    }
    unlock();
  } // deleteAll
  
  // ***********************************************************************************************************************************
  // * MISCELLANEOUS FUNCTIONS
  // ***********************************************************************************************************************************

  // *********************************************************************************
  // * PARSER XML SANS ENTITES EXTERNES
  // *********************************************************************************
  private static DOMParser createParser() throws Exception {
    // Every parse in this class goes through here. Turning off external general and parameter
    // entities means a DOCTYPE cannot pull other files or URLs into the parsed messages.
    // setFeature throws if the parser does not recognise a feature, and that exception reaches
    // each caller's catch.
    DOMParser prsr=new DOMParser();
    prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
    prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
    return prsr;
  } // createParser

  // *********************************************************************************
  // * CONFIG:TRANSFORMXML 
  // *********************************************************************************
  public static void transformXml(Document _document) {
    // Writes the whole tree over XMLFILE, indented and encoded as UTF-8, replacing the previous
    // content. Failures are shown in a dialog and not thrown, so the calling method goes on to
    // unlock() and its caller is not told that the save failed.
    try {
      // Sauvegarde de l'XML
      Source source=new DOMSource(_document);
      File file=new File(XMLFILE);
      Result resultat=new StreamResult(file);
      TransformerFactory fabrique=TransformerFactory.newInstance();
      Transformer transformer=fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT,"yes");
      transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
      transformer.transform(source,resultat);
    }
    catch(Exception e) {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","QuickHelp",JOptionPane.ERROR_MESSAGE);
    } 
  } // transformXml

} // CL_Messages
