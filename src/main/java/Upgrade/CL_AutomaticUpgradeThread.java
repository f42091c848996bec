package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	//==== VARIABLES =============================
	boolean isAutomatic = false;
	
	String URL_AUTO_UPGRADE_WIN = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";

	//others
	String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + SOFTWARE.toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + SOFTWARE.toLowerCase() + "_install.jar";

	//==== CONSTRUCTOR ===========================
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {	
		isAutomatic = _isAutomatic;
		start();
	}	
	
	//==== RUN ===================================
	public void run() {
		//get upgrade file from internet 
		if(CL_HTTPGetFile.getFile("https://downloads.example/UPGRADE/quickhelp.txt", PATH_UPGRADE)) {
			//check it versions		
			if(CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION)) {
				//version is higher, it is necessary to update
				//ask user yes or not
				int answer = CL_OptionPane.showConfirmDialog(
						CL_Application.m_controller,
						CL_Translations.translateByID(39, CL_Application.m_sLang), 
						"QuickHelp " + CL_UpgradeSoftwares.VERSIONUPGRADE,
						JOptionPane.YES_NO_OPTION);
				
				//yes...
				if (answer == JOptionPane.YES_OPTION) 				
				{
					// If we have windows, it will get and execute the executable from the server  
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						//File downloaded then started
						if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN)) {
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							//Execute the installer
							try {
					            if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					                try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										// Ends only once the installer is started.
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
					            }
							}
							//If it fails, it is not a big deal
							catch(Exception ex) { /*nothing*/ }
						}				
					} else {
						//File downloaded then started
						if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER)) {
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							//Execute the installer
							try {
					            if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					                try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										// Ends only once the installer is started.
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
					            }
							}
							//If it fails, it is not a big deal
							catch(Exception ex) { /*nothing*/ }
						}				
					}				
				}
			} else {
				if(!isAutomatic) {
					//message, system is up to date
					CL_OptionPane.showMessageDialog(
							CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(40, CL_Application.m_sLang)), 
							"QuickHelp",
							JOptionPane.ERROR_MESSAGE);
				}
			}

		}		
	}
}
