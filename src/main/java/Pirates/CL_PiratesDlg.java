/*
 * Builds a fixed-size dialog that shows a translated heading, an image and a translated read-only
 * message on a two-column grid. The constructor only builds, sizes and centres it, so the caller
 * must make it visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_PiratesDlg extends JDialog implements CL_Constants {
	
	private static final long serialVersionUID = 1L;		//version number, because its serializable
	
	//==== CONSTRUCTOR == ========================
	/*
	 * CL_PiratesDlg
	 * Constructor of the class
	 */
	public CL_PiratesDlg() {
		super(); 
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("xxx PIRATE xxx");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Clicking the window's close button is ignored, so only code can hide or dispose this
		// dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Each component grows by 10 pixels in both directions, and HORIZONTAL stretches
		// components to their column width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;

		//title
		c.gridx = 0;
        c.gridy = 0;
        // Row 0 holds only the heading in column 0 and leaves column 1 empty, so the heading sits
        // above the image.
        pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(51, CL_Application.m_sLang)),c);

        //image
        c.gridx = 0;
        c.gridy = 1;
        JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
        lblImg.setPreferredSize(new Dimension(130, 130));
        pnl.add(lblImg, c);
        
        //message text
        c.gridx = 1;
        c.gridy = 1;
        JTextArea taa = new JTextArea(CL_Translations.translateByID(52, CL_Application.m_sLang));
        
        // Only the language code ARA switches the message to right-to-left; every other language
        // keeps the default orientation.
        if(CL_Application.m_sLang.equals("ARA"))
    		taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT) ;   	
        
        taa.setFont(FONT_ARIAL_PLAIN_13);
        taa.setEditable(false);
        // Word wrapping is not turned on, so lines can break mid-word; text taller than the
        // 500x100 viewport scrolls.
        taa.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(taa);
        scroll.setPreferredSize(new Dimension(500, 100));
        
        pnl.add(scroll, c);
		
		getContentPane().add(pnl);		

		// pack must come after all components are added so the size follows their preferred sizes;
		// centring then uses that packed size.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
	
}
