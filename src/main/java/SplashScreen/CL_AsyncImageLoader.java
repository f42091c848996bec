package SplashScreen;

import javax.swing.ImageIcon;

/**
 * Loads the splash image, then sizes and centres the splash screen on it and repaints it.
 */
public class CL_AsyncImageLoader extends Thread {

	private CL_SplashScreen m_splash = null;
	private String m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		m_splash = _splash;
		m_sPath = _sPath;
	}

	public void run() {
		// ImageIcon waits until the image is fully loaded.
		ImageIcon icon = new ImageIcon(m_sPath);
		CL_SplashScreen.splashImage = icon.getImage();
		CL_SplashScreen.imageLoaded = true;
		m_splash.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
		m_splash.repaint();
	}

}
