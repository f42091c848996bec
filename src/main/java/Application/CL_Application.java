/*
 * Prepares and launches the desktop application from its XML parameter and message files under
 * CL_Path.getDefault(). initialize() runs one fixed sequence: check the install marker, merge
 * update files from XMLNEW into XML, apply the stored look and feel, check the licence, show a
 * splash screen and schedule an upgrade check. It then hands over to the start-language dialog or
 * to start(). start() requires system-tray support and creates the CL_Controller that other code
 * reads through the static m_controller. Several outcomes end the process with System.exit(0)
 * after a dialog.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Messages3;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;
import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.Frame;
import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application extends Frame implements CL_Constants
//#########################################################################
{
 private static final long    serialVersionUID  =  -5487677374798276760L;
//#########################################################################
 public static      String  m_sLang           =  "FRA";
 public static      String  m_sStyle          =  null;
 /**
  * Stays null until start() runs, so getController() returns null before then.
  */
 public static      CL_Controller  m_controller     =  null;
//#########################################################################
 public static String  DEFAULT_JAR   =  System.getProperty("user.dir");
//-------------------------------------------------------------------------
 public void initialize()
// Initialisation Données Utilisateur
//=========================================================================
 {
  try
  {
   // The QUICKHELP.HERE marker must exist under the install path; without it, or if the check
   // throws, a dialog shows the command line for running the installer jar and the process exits.
   if(!(new File(CL_Path.getDefault()+"XML/QUICKHELP.HERE")).exists())
   {
    JOptionPane.showMessageDialog(
    		null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"quickhelp.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","QuickHelp",JOptionPane.ERROR_MESSAGE);
    System.exit(0);
   }
  }
  catch (Exception e)
  {
   JOptionPane.showMessageDialog(
		   null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"quickhelp.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","QuickHelp",JOptionPane.ERROR_MESSAGE);
   System.exit(0);
  }
//Sauvegarde des paramètres
//~~~~~~~~~~~~~~~~~~~~~~~~~
  CL_Parameters.makeBak();
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
//FICHIER MODIFIÉ POUR LES MISE À JOUR AUTOMATIQUES
//=================================================
  if(new File(CL_Path.getDefault()+"XML/MESSAGES3.XML").exists())//NOUVEAU FICHIER
  	 new File(CL_Path.getDefault()+"XML/MESSAGES3.XML").delete();
  // Any leftover MESSAGES3.XML from an earlier run has just been removed, so the new file starts
  // the merge from a fresh copy.
  if(new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML").exists())//NOUVEAU FICHIER
  {
   if(new File(CL_Path.getDefault()+"XML/MESSAGES.XML").exists())//ANCIEN FICHIER
   {
 	// When a current MESSAGES.XML exists, the new file is copied to MESSAGES3.XML and each record
 	// read from the current file is passed to CL_Messages3.updateRecord. The merged result is then
 	// copied back over MESSAGES.XML.
 	CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML"),new File(CL_Path.getDefault()+"XML/MESSAGES3.XML"));//ON MET LE NOUVEAU FICHIER ICI
 	new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML").delete();
 	   //SUPRESSION FICHIER
 	   ArrayList<CL_BeanMessage> al = CL_Messages.selectAll();
 	   // CL_Messages.selectAll() still reads the current MESSAGES.XML here, because that file is
 	   // only replaced at the end of this branch.
 	   for(int i=0;i<al.size();i++)
  	    CL_Messages3.updateRecord(al.get(i));
 	 CL_File.copy(new File(CL_Path.getDefault()+"XML/MESSAGES3.XML"),new File(CL_Path.getDefault()+"XML/MESSAGES.XML"));
   }
   else
   {
 	// With no current MESSAGES.XML there is nothing to merge, so the new file simply takes its
 	// place.
 	CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML"),new File(CL_Path.getDefault()+"XML/MESSAGES.XML"));//ON MET LE NOUVEAU FICHIER ICI
	new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML").delete();
   }
  }
//FICHIER MODIFIÉ POUR LES MISE À JOUR AUTOMATIQUES
//-------------------------------------------------
  if(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists())//NOUVEAU FICHIER
		 new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").delete();
  // Follows the same merge scheme as messages, using PARAMETERS3.XML and writing each stored name
  // and value through CL_Parameters3.updateRecord.
  if(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists())//NOUVEAU FICHIER
  {
   if(new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists())//ANCIEN FICHIER
   {
   	CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));//ON MET LE NOUVEAU FICHIER ICI
   	new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
	   //SUPRESSION FICHIER
	   ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
	   for(int i=0;i<al.size();i++)
 	    CL_Parameters3.updateRecord(al.get(i).getName(),al.get(i).getValue());
	 CL_File.copy(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
   }
   else
   {
 	CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));//ON MET LE NOUVEAU FICHIER ICI
	new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
   }
  }
//FICHIER MODIFIÉ POUR LES MISE À JOUR AUTOMATIQUES
//-------------------------------------------------
  if(!(new File(CL_Path.getDefault()+"XML/LICENCE.XML")).exists() && (new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML")).exists())//NOUVEAU FICHIER
     CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML"),new File(CL_Path.getDefault()+"XML/LICENCE.XML"));
//FICHIER MODIFIÉ POUR LES MISE À JOUR AUTOMATIQUES
//-------------------------------------------------
  if(!(new File(CL_Path.getDefault()+"XML/LANGUAGES.XML")).exists() && (new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML")).exists())//NOUVEAU FICHIER
     CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML"),new File(CL_Path.getDefault()+"XML/LANGUAGES.XML"));
//MISE A JOUR AVEC NOUVEAUX FICHIERS XML
//--------------------------------------
  if((new File(CL_Path.getDefault()+"XMLNEW")).exists())
  {
   // A BASE value that reads as plain text starting with "20" is stored through CL_Crypto.cr. One
   // that CL_Crypto.decr2 turns into such text is re-stored through cr, so later reads can go
   // through CL_Crypto.decr.
   String sBase = CL_Parameters.get("BASE");
   if(sBase.startsWith("20"))
      CL_Parameters.set("BASE",CL_Crypto.cr(sBase,29));
   if(CL_Crypto.decr2(sBase,29).startsWith("20"))
      CL_Parameters.set("BASE",CL_Crypto.cr(CL_Crypto.decr2(sBase,29),29));
   // The XMLNEW files are removed before the directory itself, because File.delete fails on a
   // non-empty directory.
   new File(CL_Path.getDefault()+"XMLNEW/MESSAGES.XML").delete();
   new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
   new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").delete();
   new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").delete();
   new File(CL_Path.getDefault()+"XMLNEW").delete();
   if((new File(CL_Path.getDefault()+"advertising.jar")).exists()) new File(CL_Path.getDefault()+"advertising.jar").delete();
  }
//MISE A JOUR AVEC NOUVEAUX FICHIERS XML
//--------------------------------------
  if(CL_Parameters.get("XMLMESSAGES").equals(""))
     CL_Parameters.set("XMLMESSAGES",CL_Path.getDefault()+"XML/MESSAGES.XML");
//Sauvegarde des Messages
//~~~~~~~~~~~~~~~~~~~~~~~
  CL_Messages.getFileXML();
  // The message file path is made available before makeBak runs, which is why getFileXML is called
  // first.
  CL_Messages.makeBak();
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
  m_sLang  =  CL_Parameters.get("LANG");
  // The look and feel is chosen here, before start() or any dialog creates windows. Each failure
  // is only printed, so startup continues with the default look and feel.
  m_sStyle =  CL_Parameters.get("STYLE");
  if(m_sStyle.equals("Java"))
  {
   // This makes frames and dialogs created afterwards take their window borders from the look and
   // feel.
   JFrame.setDefaultLookAndFeelDecorated(true);
   JDialog.setDefaultLookAndFeelDecorated(true);
  }
  else if(m_sStyle.equals("Windows"))
  {
	try
	{
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
	}
   }
   else if(m_sStyle.equals("Motif"))
   {
    try
	{
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
	}
   }
   else if(m_sStyle.equals("GTK"))
   {
	try
	{
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
	}
   }
   else if(m_sStyle.equals("MacOS"))
   {
	try
	{
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
    }
   }
   else if(m_sStyle.equals("Kunstoff"))
   {
	try
	{
     UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
    }
   }
   else if(m_sStyle.equals("Metal"))
   {
	try
	{
	 UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	}
	catch  (ClassNotFoundException e)
	{
	 e.printStackTrace();
	}
	catch  (InstantiationException e)
	{
	 e.printStackTrace();
	}
	catch  (IllegalAccessException e)
	{
	 e.printStackTrace();
	}
	catch  (UnsupportedLookAndFeelException e)
	{
	 e.printStackTrace();
	}
   }
//LICENCE
//-------
  if(!CL_RegistryUser.getName().equals(""))
  {
   // The licence check runs only for a registered user name. BASE holds the encrypted date of the
   // last successful online check.
   Calendar cal  = Calendar.getInstance();
   Calendar cal2 = Calendar.getInstance();
   cal.setTime(new Date());
   try
   {
    cal2.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"),29)));
	cal2.add(Calendar.DAY_OF_YEAR,1);
	// Verification runs once more than a day has passed since BASE. For example, if BASE is 10
	// days old, BASE plus 1 day is before now, so CL_IP2.verify runs; offline, BASE plus 30 days
	// is still ahead, so startup continues.
	if(cal2.getTime().before(cal.getTime()))
	{
 	 CL_IP2.verify(CL_RegistryUser.getName(),CL_RegistryUser.getLicence());//Verification INTERNET !!!
	 // Without a connection the user gets 30 days in total from BASE before startup is refused.
	 if(CL_IP2.isNotConnected())
	 {
      cal2.add(Calendar.DAY_OF_YEAR,29);//29+1=30 ---> NOMBRE DE JOURS SANS INTERNET !
  	  if(cal2.getTime().before(cal.getTime()))
      {
	   JOptionPane.showMessageDialog(null,CL_AWT.createLabel(
			   "LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"),"QuickHelp",JOptionPane.INFORMATION_MESSAGE);
	   System.exit(0);
      }
     }
    else if(CL_IP2.isExpired())
     {
      // For an expired or remotely removed licence the registry keys are cleared before exiting.
      CL_RegistryUser.resetKEYS();//All clés == blancs
      JOptionPane.showMessageDialog(null,CL_AWT.createLabel(
		  "LICENCE - EXPIRED !"),"QuickHelp",JOptionPane.ERROR_MESSAGE);
      System.exit(0);
     }
     else if(CL_IP2.isDeprecated())
     {
	  JOptionPane.showMessageDialog(null,CL_AWT.createLabel(
			  "SOFTWARE (VERSION) - DEPRECATED !"),"QuickHelp",JOptionPane.ERROR_MESSAGE);
	  System.exit(0);
     }
    else if(CL_IP2.isNotOK())
     {
      CL_RegistryUser.resetKEYS();//All clés == blancs
      JOptionPane.showMessageDialog(null,CL_AWT.createLabel(
		  "LICENCE UNINSTALLED BY INTERNET !"),"QuickHelp",JOptionPane.INFORMATION_MESSAGE);
      System.exit(0);
     }
     else if(CL_IP2.isOK())
     {
      // Only a positive online answer moves BASE to today, restarting the one-day and 30-day
      // windows.
      CL_Parameters.set("BASE",CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()),29));
     }
   }
   else
   {
    // This branch is reached when BASE plus one day is not before now. BASE minus 30 days is then
    // compared with now, so a BASE more than 30 days in the future is replaced by the fixed value.
    cal2.add(Calendar.DAY_OF_YEAR,-31);
    if(cal2.getTime().after(cal.getTime()))
       CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));
   }
 }
 catch(ParseException e)
 {
  // A BASE that does not decrypt to a yyyyMMdd date is replaced by the fixed value, and the
  // process exits after asking for a connection.
  CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));
  JOptionPane.showMessageDialog(null,CL_AWT.createLabel(
		  "LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"),"QuickHelp",JOptionPane.INFORMATION_MESSAGE);
  System.exit(0);
 }
}
//=====================================================
if(Boolean.parseBoolean(CL_Parameters.get("TRYS")))
{
 // When the TRYS parameter is true, the dialog stays up for 30 seconds and the process then exits
 // without starting the application.
 CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
 piratesDlg.setVisible(true);
 try{Thread.sleep(1000*30);}catch(InterruptedException e){}//30 sec
 piratesDlg.setVisible(false);
 System.exit(0);
}
//=====================================================
//Splash screen
//-------------
CL_SplashScreen splash = new CL_SplashScreen();
splash.setUndecorated(true);
splash.positionAtCenter(1,1);
splash.setVisible(true);

// Vous pourrez répéter les deux lignes suivantes plusieurs fois
// pour afficher différentes images, sans avoir
// à coder de thread pour ça.
CL_AsyncImageLoader loader =  new CL_AsyncImageLoader(splash,CL_Path.getDefault()+"Images/splashimage.gif");
// The image loads on its own thread while this thread sleeps three seconds, after which the splash
// is hidden whatever the loader's progress.
loader.start();

try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
splash.setVisible(false);

//Contrôle Mise A Jour
try
 {
  Calendar cal = Calendar.getInstance();
  // An upgrade thread starts once 30 days have passed since AUTOMATICDOWNLOAD, and the stored date
  // then moves to today.
  cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
  cal.add(Calendar.DAY_OF_YEAR,30);
  if(cal.getTime().before(new Date()))
  {
   new CL_AutomaticUpgradeThread(true);
   CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));
  }
 }
catch (Exception e) {
	// A missing or unparseable AUTOMATICDOWNLOAD is set to today without starting an upgrade, so
	// the next one is due 30 days later.
	CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));
}

// On a first start, start() is not called here; the language dialog receives this application
// instead.
if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
{
 CL_StartLangDialog  startDlg = new CL_StartLangDialog(this);
 startDlg.setVisible(true);
}
else
 start();
}
//-------------------------------------------------------------------------
public void start()
//=================
{
 // LANG is read again from the parameters rather than relying on the value initialize() stored.
 m_sLang  =  CL_Parameters.get("LANG");
 // The application cannot run without system-tray support; the message is translation 47 in the
 // current language, followed by the running Java version.
 if (!SystemTray.isSupported())
 {
  JOptionPane.showMessageDialog(null,CL_Translations.translateByID(47,m_sLang)+" ("+System.getProperty("java.version")+")","QuickHelp",JOptionPane.INFORMATION_MESSAGE);
  System.exit(0);
 }
 // The controller is stored in the static field before the licence dialog, which receives it, is
 // started.
 m_controller = new CL_Controller();
 CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);
 ls.start();
}
//-------------------------------------------------------------------------
public CL_Controller getController(){return m_controller;}
//-------------------------------------------------------------------------
public static void main(String[] args)
//------------------------------------
{
  if(args.length == 1)
  {
   // Exactly one argument replaces DEFAULT_JAR, which otherwise holds the user.dir system
   // property; any other argument count leaves it unchanged.
   DEFAULT_JAR = args[0];
  }
  CL_Application theApp = new CL_Application();
  theApp.initialize();
}
}
