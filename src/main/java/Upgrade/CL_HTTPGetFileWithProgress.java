/*
 * Downloads a URL to a local file while showing a small progress dialog, and reports whether it
 * succeeded. The dialog is shown before the connection opens and is disposed in the finally block,
 * so it closes on success and failure alike. Any exception makes the result false and opens the
 * downloads page for the current language in the browser, if browsing is supported.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants {

	//=============================================
	/**
	*  get a file from the servers
	**/
	public static boolean getFile(String _address, String _localFileName) {
		
		// Starts as true; only the catch block or a failed close of the buffered stream sets it to
		// false.
		boolean bOK = true;
		// Variables
    	URLConnection conn = null;
	    InputStream in = null;
	    BufferedOutputStream bos = null;
	    FileOutputStream fos = null;
	    // Create a dialog and progress bar
	    JDialog jd = new JDialog();
	    jd.setTitle("QuickHelp");
	    JProgressBar pb = new JProgressBar(0, 100);
	    pb.setPreferredSize(new Dimension(200,30));
	    jd.add(pb);
	    jd.pack();
	    jd.setLocationRelativeTo(null);
	    jd.setResizable(false);
	    jd.setVisible(true);
	    try {
	    	// Open connection to the file
	    	URL url = new URL(_address);
	    	conn = url.openConnection();
	    	// Get input and output streams
	    	in = conn.getInputStream();
	    	fos = new FileOutputStream(_localFileName);
	    	bos = new BufferedOutputStream(
	    			fos);
	    	// Get file length
	    	double dLength = conn.getContentLength();
	    	double dRead = 0.0;
	    	// Without a length (-1) the bar only shows that the download goes on.
	    	pb.setIndeterminate(dLength <= 0);

	    	// Download file
	    	int numRead;
	    	byte[] buffer = new byte[1024];
			pb.setValue(0);
	    	while ((numRead = in.read(buffer)) != -1) {
	    		bos.write(buffer, 0, numRead);
	    		dRead += numRead;
	    		// The value is the percentage received so far: with a length of 2048, the first
	    		// 1024-byte read gives (1024/2048)*100 = 50.
	    		pb.setValue((int)((dRead/dLength)*100));
	    	}
	    }
	    catch (Exception e) {
	    	// Any failure while connecting, reading or writing ends up here.
	    	bOK = false;
            if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                try {
					Desktop.getDesktop().browse(new URI("https://downloads.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
            }
	   }    
	   finally {
		   // close streams 
		   if (in != null) {
			   try {
		        	in.close();
		        } catch (Exception e) { /* nothing */ }
		    }
		   in = null;
		   if (bos != null) {
		    	try {
		    		// Closing the buffered stream flushes its remaining bytes to the file, so a
		    		// failure here can leave the file incomplete and makes the result false.
		    		bos.close();
		        } catch (Exception e) { bOK = false; }
		    }
		   bos = null;
		   if (fos != null) {
		    	try {
		    		fos.close();
		        } catch (Exception e) { /* nothing */ }
		    }	
		   fos = null;
		   jd.dispose();
		}
		// True only when the whole stream was read and the buffered output closed without error.
		return bOK; 		
	}
	

}
