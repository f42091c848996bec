/*
 * About dialog showing the version, the registered user, a translated notice, support links, the
 * Java runtime and working directory, plus an uninstall button. The constructor builds the whole
 * layout with texts fetched by number from CL_Translations; initialize() must then be called to
 * fill in the user and to enable or disable uninstall. Clicking Close only hides the dialog, while
 * every path of the uninstall action ends by exiting the application.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener,CL_Constants
{
        private static final long serialVersionUID = -7821497888177722419L;

	/**
	 * Created with just the label prefix; initialize() adds the masked user name.
	 */
	private JLabel  m_lblUser		=null;
	private JButton m_btnUninstall	=null;
	private JButton m_btnClose		=null;

	/**
	 * Each translateByID call rereads the language file; if it returns null, the concatenations
	 * below show the text "null".
	 */
	public CL_AboutDialog()
	{
		super();

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(21,CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));

		JPanel pnl=new JPanel();
		pnl.setLayout(new GridBagLayout());

		// One constraints object is reused for every row because GridBagLayout copies the
		// constraints when a component is added.
		GridBagConstraints c=new GridBagConstraints();
		// Single column, rows 0 to 12; horizontal fill stretches each row to the widest one.
		c.fill=GridBagConstraints.HORIZONTAL;
		
		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=0;
        pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(43,CL_Application.m_sLang)+" "+VERSION),c);

		c.ipadx=10;c.ipady=10;
        c.gridx=0;c.gridy=1;
        pnl.add(m_lblUser=CL_AWT.createLabelB(CL_Translations.translateByID(45,CL_Application.m_sLang)+" "),c);

        c.ipadx=10;c.ipady=10;
        c.gridx=0;c.gridy=2;
        JTextArea txtArea = new JTextArea(CL_Translations.translateByID(44,CL_Application.m_sLang));
		JScrollPane scroll = new JScrollPane(txtArea);
		// Fixed size with line wrapping, so a long notice scrolls inside a 400 by 100 box instead
		// of growing the dialog.
		scroll.setPreferredSize(new Dimension(400,100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll,c);

		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=3;
		pnl.add(new JLabel(" "),c);

		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=4;
		// Link text is the address up to default.aspx and the target is the full address plus the
		// language code; if default.aspx were absent, indexOf gives -1 and substring throws.
		pnl.add(new CL_LinkLabel(URL_EUROPESOFTWARES.substring(0,URL_EUROPESOFTWARES.indexOf("default.aspx")),URL_EUROPESOFTWARES+CL_Application.m_sLang),c);

		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=5;
        pnl.add(new CL_LinkLabel("e-Commerce / e-support",URL_SUPPORT+CL_Application.m_sLang),c);

		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=6;
		pnl.add(new JLabel(" "),c);

		JPanel pnlJava=new JPanel();pnlJava.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.RED));
		pnlJava.setLayout(new GridBagLayout());

		GridBagConstraints j=new GridBagConstraints();
		j.fill=GridBagConstraints.NONE;
		
		j.ipadx=10;j.ipady=10;
		j.gridx=0;j.gridy=0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "),j);
		j.gridx=1;j.gridy=0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")),j);
		j.gridx=0;j.gridy=1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "),j);
		j.gridx=1;j.gridy=1;
		// If sun.arch.data.model is not set, this reads "null Bits".
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version")+" - "+System.getProperty("sun.arch.data.model")+" Bits"),j);

		c.ipadx=10;c.ipady=10;
		c.gridx=0;c.gridy=7;
		pnl.add(pnlJava,c);

		c.gridx=0;c.gridy=8;
		pnl.add(new JLabel(" "),c);

		JPanel pnlPath=new JPanel();pnlPath.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());

		GridBagConstraints p=new GridBagConstraints();
		p.fill=GridBagConstraints.NONE;
		
		p.ipadx=10;p.ipady=10;
		p.gridx=0;p.gridy=0;
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")),p);

		c.gridx=0;c.gridy=9;
		pnl.add(pnlPath,c);

		c.gridx=0;c.gridy=10;
		pnl.add(new JLabel(" "),c);

        c.gridx=0;c.gridy=11;
        pnl.add(m_btnUninstall=CL_AWT.createButton300(this,CL_Translations.translateByID(53,CL_Application.m_sLang)),c);
        
		c.gridx=0;c.gridy=12;
		pnl.add(new JLabel(" "),c);
		
		getContentPane().add(pnl,BorderLayout.CENTER);

		JPanel buttonPane=new JPanel();
		buttonPane.add(m_btnClose=CL_AWT.createButton120(this,CL_Translations.translateByID(27,CL_Application.m_sLang)));
		getContentPane().add(buttonPane,BorderLayout.SOUTH);

		// pack() runs after all components are added so the fixed size fits them; null centers the
		// dialog on the screen.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
	public void initialize()
	{
		String sUser=CL_RegistryUser.getName();

		// Without a registered name there is nothing to uninstall; if initialize() is never
		// called, the button stays enabled.
		m_btnUninstall.setEnabled(!sUser.equals(""));
		
		// Keeps the text before the first "-" and after the last, so "AB-CD-EF" shows as "AB*EF".
		// A name with no "-" is shown as it is.
		if (sUser.equals("")==false)	m_lblUser.setText(CL_Translations.translateByID(45,CL_Application.m_sLang)+" "+((sUser.indexOf("-")<0)?sUser:sUser.substring(0,sUser.indexOf("-"))+"*"+sUser.substring(sUser.lastIndexOf("-")+1,sUser.length())));
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==m_btnClose)
		{
			// Hidden, not disposed, so the same instance can be shown again.
			setVisible(false);
		}
		else if (e.getSource()==m_btnUninstall)
		{
            // Name and licence are reread at click time rather than taken from the label.
            String	sName		=CL_RegistryUser.getName();
            String	sLicence	=CL_RegistryUser.getLicence();
            
            	if (sName.equals(""))									System.exit(0);
            	else if (CL_Licence.controlLicence(null,sName,sLicence)==true)
            	{
                    // Only a true result from controlLicence reaches CL_IP.uninstall; 999999 and
                    // 9999 each show a message and exit without resetting keys, and any other
                    // value is treated as success.
                    int iResult=CL_IP.uninstall(sName, sLicence);
                    
					if (iResult==999999)
					{
						CL_OptionPane.showMessageDialog
						(
							CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(50,CL_Application.m_sLang)+" ["+URL_INSTALL.substring(0,URL_INSTALL.indexOf("install.aspx"))+"]"),SOFTWARE,JOptionPane.INFORMATION_MESSAGE
						);
						System.exit(0); 
					}

					if (iResult==9999)
					{
						CL_OptionPane.showMessageDialog
						(
							CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(59,CL_Application.m_sLang)),SOFTWARE,JOptionPane.ERROR_MESSAGE
						);
						System.exit(0); 
					}

                    // Stored keys are cleared only on this path, before the two closing messages,
                    // the second of which shows the returned number.
                    CL_RegistryUser.resetKEYS();

					CL_OptionPane.showMessageDialog
					(
						CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(57,CL_Application.m_sLang)),SOFTWARE,JOptionPane.INFORMATION_MESSAGE
					);
					CL_OptionPane.showMessageDialog
					(
						CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(58,CL_Application.m_sLang)+" "+iResult),SOFTWARE,JOptionPane.INFORMATION_MESSAGE
					);
					System.exit(0); 
            	}
            	else
            	{
                    // A failed licence check exits without any message here.
                    System.exit(0); 
            	}
		}
	}
}
