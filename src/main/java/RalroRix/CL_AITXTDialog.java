/*
 * Builds a hidden modal dialog with one text field and a run button that edits the stored AI
 * instruction. The field is filled from the TXT_INSTRUCTION_AI parameter when the dialog is built.
 * Pressing the button writes the text back to that parameter, hides the dialog and asks the
 * controller's text dialog to apply it. Both controls can be switched on or off together, from the
 * ESREF parameter at construction or later through setInructionAIEnabled.
 */
package RalroRix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_AITXTDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
	private static final long serialVersionUID = 4790804931016682934L;
	
	//==== VARIABLES =============================
	private CL_Controller m_controller = null;
	private JTextField m_txtInstructionAI = null;
	private JButton m_btnSave = null;

	//====CONSTRUCTOR == ========================
	/*
	 * CL_AITXTDialog()
	 * Constructor of the class
	 */
	public CL_AITXTDialog(CL_Controller _controller) {
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(62, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage("Images/ai.png"));
		setModal(true);
		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 10;

		//Instruction AI
		c.gridx = 0;
		c.gridy = 0;
		pnlC.add(m_txtInstructionAI = CL_AWT.createTextField500x32(), c);
		
		//Save - Apply
		c.gridx = 1;
		c.gridy = 0;
		pnlC.add(m_btnSave = CL_AWT.createButton32x32(this,""), c);
		m_btnSave.setIcon(new ImageIcon(CL_Path.getDefault() + "images/run.png"));
		
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		// Both controls start disabled when the ESREF parameter is the empty string;
		// setInructionAIEnabled can change that afterwards.
		m_txtInstructionAI.setEnabled(!CL_Parameters.get("ESREF").equals("")); 		
		m_btnSave.setEnabled(!CL_Parameters.get("ESREF").equals(""));
		
		// The field is filled before pack, so the stored instruction is already in place when the
		// dialog is first shown.
		restoreParameters();

		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog is left hidden; because it is modal, showing it later blocks the caller until
		// the button hides it again.
		setVisible(false);

	}
	
	//==== RESTORE PARAMETERS ==========
	private void restoreParameters() {
		m_txtInstructionAI.setText(CL_Parameters.get("TXT_INSTRUCTION_AI"));
	}

	//==== UPDATE PARAMETERS ===========
	private void updateParameters() {
		// Only the run button leads here, so edits are lost unless it is pressed; the next
		// construction reads this value back through restoreParameters.
		CL_Parameters.set("TXT_INSTRUCTION_AI",m_txtInstructionAI.getText());					
	}


	//====	ACTION LISTENER ==================
	public void actionPerformed(ActionEvent _e) {
		// The instruction is stored and the dialog hidden before aiApply is called, so the new
		// value is already saved when the text dialog is updated.
		if(_e.getSource() == m_btnSave) {
			//Update parameters
			updateParameters();
			setVisible(false);
			//update help box with AI
			m_controller.getTextDialog().aiApply();		
		}	
	}
	
	//==== SET INSTRUCTION AI ENABLED
	public void setInructionAIEnabled(boolean _isValue) {
		m_txtInstructionAI.setEnabled(_isValue);
		m_btnSave.setEnabled(_isValue);
	}
	
	//==== GET INSTRUCTION AI
	public String getInstructionAI() {
		// Returns the live field text, which differs from the stored parameter if the user edited
		// it without pressing the button.
		return m_txtInstructionAI.getText();
	}
}
