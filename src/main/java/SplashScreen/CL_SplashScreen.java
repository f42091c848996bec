package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {
	
	private static final long serialVersionUID = -5734243938589578280L;

	//==== VARIABLES =============================	
	public static Image splashImage = null;
	public static boolean imageLoaded = false;
	
	//==== CONSTRUCTOR =============================
	/**
	 * CL_SplashScreen
	 * Constructor of the class
	 * It calls the super class then sets the title, the icon and repaints on focus changes
	 */
	public CL_SplashScreen() {
		
		super();

		setTitle("QuickHelp");
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		setUndecorated(false);
		setResizable(false);
		
		addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
				repaint();
			}
			public void windowLostFocus(WindowEvent e) {
				repaint();
			}
		});
	}


	//==== CENTER THE WINDOW =====================
	/**
	 * position at center of the screen
	 * @param width of the window
	 * @param height of the window
	 */
	public void positionAtCenter(int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width, height);
	}
	
	//==== PAINT =================================
	/**
	 * paint the splash image and the major version number
	 */
	public void paint(Graphics g) {   	
		if(imageLoaded) {		
			g.drawImage(splashImage,0,0,null);
			g.setColor(Color.WHITE);
			g.setFont(FONT_ARIAL_PLAIN_62);
			g.drawString(VERSION.substring(0,VERSION.indexOf(".")), 30, splashImage.getHeight(null)/2+60);
		}
	}

	//==== UPDATE ================================
	/**
	 * update the window by painting it directly
	 */
	public void update(Graphics g) {   	
		paint(g);
	}
	

}
