/*
 * Builds a modal options dialog that gates translation and AI settings behind a code typed into
 * its top field, then stores the choices as named parameters. The constructor lays out a count
 * panel, two language lists, a translator choice and an AI platform choice, then calls
 * restoreParameters to load stored values and check the code online. Until a check returns a count
 * above zero, the other choices stay disabled. Save copies widget state into CL_Parameters through
 * updateParameters, and Cancel reloads it. Other code reads the current choices through the
 * getters and the index-based platform tests at the end.
 */
package RalroRix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_TNCodes;
import Application.Model.CL_Translations;

import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Serves as the action listener for the Save and Cancel buttons and for both checkboxes, which
 * CL_AWT is given `this` for; the count-panel buttons and the translator list use their own
 * anonymous listeners.
 */
public class CL_RalroRixOptionsDialog extends JDialog implements CL_Constants,ActionListener,Serializable  {

	private static final long serialVersionUID 				= 4790804931016682934L;
    
	private CL_Controller m_controller						= null;	
	/**
	 * Holds the code that is checked online and stored under the parameter ESREF; it is locked
	 * while a positive count is shown.
	 */
	private JTextField m_txtESREF							= null;
	private JComboBox m_cboLangSource						= null;
	private JComboBox m_cboLangTarget						= null;
	private JButton m_btnSave								= null;
	private JButton m_btnCancel								= null;
	private JLabel m_lblCount								= null;
	private JButton m_btnSaveCount							= null;
	private JButton m_btnCancelCount						= null;
	private JButton m_btnBrowse								= null;
	private JCheckBox m_chkIsAI								= null;
	/**
	 * The item order set in the constructor is also the index that AI_SELECTION stores and that
	 * the isXxx methods test, so the three must change together.
	 */
	private JComboBox m_cboIA								= null;
	private JCheckBox m_chkIsTranslate						= null;
	/**
	 * Index 0 is a blank entry meaning no translator; any other index is passed to
	 * CL_TNCodes.setXML to choose which language table fills the two language lists.
	 */
	private JComboBox m_cboTranslate						= null;
	/**
	 * Built hidden and modal, so making it visible blocks the calling thread until Save or Cancel
	 * hides it again.
	 */
	public CL_RalroRixOptionsDialog(CL_Controller _controller)
	{
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(61,CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);
		
		m_controller	= _controller;
		
		JPanel pnlTranslate = new JPanel(); 
		pnlTranslate.setLayout(new GridBagLayout());
		GridBagConstraints mainConstraints = new GridBagConstraints();
		mainConstraints.anchor=GridBagConstraints.WEST;		       
		
		JPanel pnlCount = new JPanel();
		pnlCount.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.MAGENTA)); 
		pnlCount.setLayout(new GridBagLayout());
		GridBagConstraints countConstraints = new GridBagConstraints();
		countConstraints.anchor=GridBagConstraints.WEST;  
		
		countConstraints.gridx=0;
		countConstraints.gridy=0;
		JLabel lblESREF = null;
		pnlCount.add(lblESREF=new JLabel(CL_Translations.translateByID(60,CL_Application.m_sLang)),countConstraints);
		lblESREF.setFont(FONT_ARIAL_BOLD_20);
		lblESREF.setForeground(Color.MAGENTA);		
		countConstraints.gridx=1;
		countConstraints.gridy=0;
		pnlCount.add(m_txtESREF=new JTextField(),countConstraints);
		m_txtESREF.setFont(FONT_ARIAL_BOLD_24);
		m_txtESREF.setPreferredSize(new Dimension(300,32));
		countConstraints.gridx=2;
		countConstraints.gridy=0;
		pnlCount.add(m_btnSaveCount=new JButton(),countConstraints); 
		m_btnSaveCount.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/ok2.png"));		
		m_btnSaveCount.setPreferredSize(new Dimension(32,32));
		// Checks the typed code online for the selected AI platform's prefix. A positive count
		// locks the code field and unlocks every choice, including the AI instruction control in
		// the controller's text dialog. Any other result clears the code and locks the choices
		// again.
		m_btnSaveCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)  
			{ 					 	
				CL_AI ai = new CL_AI();
				ai.countOnLine(getIAText(), m_txtESREF.getText());
				if (ai.getCount() > 0)
				{
					// With a count of 12 and 200 days left, the label reads "> 12 (200/365)".
					m_lblCount.setText("> " + ai.getCount() + " (" + ai.getDaysLeft() + "/365)");
					m_txtESREF.setEnabled(false);
					m_btnSaveCount.setEnabled(false);
					m_btnCancelCount.setEnabled(true);
					m_cboIA.setEnabled(true);
					m_cboLangSource.setEnabled(true);
					m_cboLangTarget.setEnabled(true);
					m_cboTranslate.setEnabled(true);
					m_chkIsAI.setEnabled(true);
					m_chkIsTranslate.setEnabled(true);
					m_controller.getTextDialog().getAIDlg().setInructionAIEnabled(true);					
				}
				else
				{
					m_lblCount.setText("> 0");
					m_txtESREF.setText("");
					m_txtESREF.setEnabled(true);
					m_btnSaveCount.setEnabled(true);
					m_btnCancelCount.setEnabled(false);
					m_cboIA.setEnabled(false);
					m_cboLangSource.setEnabled(false);
					m_cboLangTarget.setEnabled(false);
					m_cboTranslate.setEnabled(false);
					m_chkIsAI.setEnabled(false);
					m_chkIsTranslate.setEnabled(false);
					m_controller.getTextDialog().getAIDlg().setInructionAIEnabled(false);
				}
				ai = null;
			}
		});
		countConstraints.gridx=3;
		countConstraints.gridy=0;
		pnlCount.add(m_btnCancelCount=new JButton(),countConstraints); 
		m_btnCancelCount.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/cancel2.png"));		
		m_btnCancelCount.setPreferredSize(new Dimension(32,32));
		// Drops the current code without any online call and returns every control to the locked
		// state, matching the failed-check branch of the save-count handler.
		m_btnCancelCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)  
			{ 					 	
				
				m_lblCount.setText("> 0");
				m_txtESREF.setText("");
				m_txtESREF.setEnabled(true);
				m_btnSaveCount.setEnabled(true);
				m_btnCancelCount.setEnabled(false);
				m_cboIA.setEnabled(false);
				m_cboLangSource.setEnabled(false);
				m_cboLangTarget.setEnabled(false);
				m_cboTranslate.setEnabled(false);
				m_chkIsAI.setEnabled(false);
				m_chkIsTranslate.setEnabled(false);
				m_controller.getTextDialog().getAIDlg().setInructionAIEnabled(false);
										
			}
		});		
		countConstraints.gridx=1;
		countConstraints.gridy=1;
		pnlCount.add(m_lblCount=new JLabel("> 0"),countConstraints);
		m_lblCount.setFont(FONT_ARIAL_BOLD_20);
		m_lblCount.setForeground(Color.MAGENTA);
		countConstraints.gridx=3;
		countConstraints.gridy=1;
		pnlCount.add(m_btnBrowse=new JButton(),countConstraints); 
		m_btnBrowse.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/browse2.png"));		
		m_btnBrowse.setPreferredSize(new Dimension(32,32));
		m_btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)  
			{ 					 	
			   // Opens the system browser on a help page that carries the current interface
			   // language as a query value. If browsing is not supported nothing happens, and
			   // failures are only printed.
			   if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))  
	            {  
	                try
	                {
	                   Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=" + CL_Application.m_sLang));  
	                } 
	                catch (URISyntaxException uriException)  
	                {   
	                   uriException.printStackTrace();  
	                } 
	                catch (IOException ioException)  
	                {   
	                   ioException.printStackTrace();  
	                }  
	            }  
										
			}
		});		
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=0;
		mainConstraints.gridwidth=3;
		pnlTranslate.add(pnlCount,mainConstraints);
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=1;
		mainConstraints.gridwidth=1;
		pnlTranslate.add(new JLabel(" "),mainConstraints);
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=2;
		mainConstraints.gridwidth=3;
		pnlTranslate.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_18,Color.blue,300,32,CL_Translations.translateByID(63,CL_Application.m_sLang)),mainConstraints);   
		
		// Loads the initial language table from the stored translator index. A stored value that
		// is not a decimal integer makes Integer.parseInt throw NumberFormatException during
		// construction.
		CL_TNCodes.setXML(Integer.parseInt(CL_Parameters.get("TRANSLATE_SELECTION")));
		ArrayList<CL_BeanTNCode> al = CL_TNCodes.selectAll();
		
		JPanel pnlTranslateOptions = new JPanel(); 
		pnlTranslateOptions.setLayout(new GridBagLayout());
		GridBagConstraints optionsConstraints = new GridBagConstraints();
		optionsConstraints.anchor=GridBagConstraints.WEST;
				
		optionsConstraints.gridx=0;
		optionsConstraints.gridy=0;
		pnlTranslateOptions.add(m_cboLangSource = new JComboBox(),optionsConstraints);
		m_cboLangSource.setPreferredSize(new Dimension(210,25));
		m_cboLangSource.setFont(FONT_ARIAL_BOLD_14);
		// The source list always starts with "Auto", so its indexes run one ahead of the target
		// list's for the same language, and its stored LANGSOURCE index counts that entry.
		m_cboLangSource.addItem("Auto");
		for(int i = 0; i < al.size(); i++)            					        						        						
			m_cboLangSource.addItem(al.get(i).getLang());
		
		optionsConstraints.gridx=1;
		optionsConstraints.gridy=0;	
		JLabel lblArrow = null;
		pnlTranslateOptions.add(lblArrow=new JLabel(" >>> "),optionsConstraints);
		lblArrow.setFont(FONT_ARIAL_BOLD_16);
		
		optionsConstraints.gridx=2;
		optionsConstraints.gridy=0;		
		pnlTranslateOptions.add(m_cboLangTarget = new JComboBox(),optionsConstraints);
		m_cboLangTarget.setPreferredSize(new Dimension(210,25));
		m_cboLangTarget.setFont(FONT_ARIAL_BOLD_14);
		for(int i = 0; i < al.size(); i++)            					        						        						
			m_cboLangTarget.addItem(al.get(i).getLang());
							
		mainConstraints.gridx=0;
		mainConstraints.gridy=3;
		pnlTranslate.add(pnlTranslateOptions,mainConstraints);   
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=4;
		mainConstraints.gridwidth=3;
		JPanel pnlTranslator = new JPanel();		
		pnlTranslator.add(m_chkIsTranslate = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_12,this, CL_Translations.translateByID(64,CL_Application.m_sLang), false));
		pnlTranslator.add(m_cboTranslate = new JComboBox());
		m_cboTranslate.setFont(FONT_ARIAL_BOLD_14);
		m_cboTranslate.addItem("");						
		m_cboTranslate.addItem("Google Translator");
		m_cboTranslate.addItem("Microsoft Translator");
		// Rebuilds both language lists whenever the translator selection fires, and empties them
		// for the blank entry. Programmatic setSelectedIndex calls fire this too, so
		// restoreParameters triggers a rebuild before it restores the language indexes.
		m_cboTranslate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)  
			{ 	
				if (m_cboTranslate.getSelectedIndex() == 0)
				{
					m_cboLangSource.removeAllItems();
					m_cboLangTarget.removeAllItems();
				}
				else
				{							
					CL_TNCodes.setXML(m_cboTranslate.getSelectedIndex());
					ArrayList<CL_BeanTNCode> al = CL_TNCodes.selectAll();
					m_cboLangSource.removeAllItems();
					m_cboLangSource.addItem("Auto");
					for(int i = 0; i < al.size(); i++)            					        						        						
						m_cboLangSource.addItem(al.get(i).getLang());
					m_cboLangTarget.removeAllItems();	
					for(int i = 0; i < al.size(); i++)            					        						        						
						m_cboLangTarget.addItem(al.get(i).getLang());	
				}
			}
		});				
		pnlTranslate.add(pnlTranslator,mainConstraints);
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=5;
		mainConstraints.gridwidth=1;
		pnlTranslate.add(new JLabel(" "),mainConstraints);
				
		mainConstraints.gridx=0;
		mainConstraints.gridy=6;
		pnlTranslate.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_18,Color.blue,300,32,CL_Translations.translateByID(62,CL_Application.m_sLang)),mainConstraints);
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=7;
		JPanel pnlAI = new JPanel();
		// The panel uses its default flow layout, so the label and list sit side by side on a
		// single grid row of the outer panel.
		pnlAI.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_14,Color.BLACK,100,25,"AI (Platform)"),mainConstraints);
		pnlAI.add(m_cboIA = new JComboBox(),mainConstraints);
		m_cboIA.setFont(FONT_ARIAL_BOLD_14);
		m_cboIA.addItem(" ");
		m_cboIA.addItem("CLAUDEAI claude-X-opus (https://claude.ai/)");
		m_cboIA.addItem("CLAUDEAI claude-X-sonnet (https://claude.ai/)");
		m_cboIA.addItem("CLAUDEAI claude-X-haiku (https://claude.ai/)");
		m_cboIA.addItem("DEEPSEEK deepseek-chat-X (https://platform.deepseek.com/)");
		m_cboIA.addItem("DEEPSEEK deepseek-reasoner-X (https://platform.deepseek.com/)");
		m_cboIA.addItem("GEMINI gemini-X-flash (https://gemini.google.com/)");
		m_cboIA.addItem("GEMINI gemini-X-flash-lite (https://gemini.google.com/)");
		m_cboIA.addItem("GEMINI gemini-X-pro (https://gemini.google.com/)");
		m_cboIA.addItem("GROK grok-X (https://grok.com/)");
		m_cboIA.addItem("GROK grok-mini-X (https://grok.com/)");
		m_cboIA.addItem("GROK grok-mini-fast-X (https://grok.com/)");
		m_cboIA.addItem("MISTRALAI mistral-small-X (https://mistral.ai/)");
		m_cboIA.addItem("MISTRALAI mistral-medium-X (https://mistral.ai/)");
		m_cboIA.addItem("MISTRALAI mistral-large-X (https://mistral.ai/)");
		m_cboIA.addItem("OPENAI GPT-X-turbo (https://platform.openai.com/)");
		m_cboIA.addItem("OPENAI GPT-X (https://platform.openai.com/)");
		m_cboIA.addItem("OPENAI oX-pro (https://platform.openai.com/)");
		m_cboIA.addItem("OPENAI oX (https://platform.openai.com/)");
		m_cboIA.addItem("OPENAI oX-mini (https://platform.openai.com/)");
		m_cboIA.addItem("OPENAI oX-nano (https://platform.openai.com/)");
		pnlTranslate.add(pnlAI,mainConstraints);
		
		mainConstraints.gridx=0;
		mainConstraints.gridy=8;
		pnlTranslate.add(m_chkIsAI = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_12,this, CL_Translations.translateByID(64,CL_Application.m_sLang), false),mainConstraints);
		
		getContentPane().add(pnlTranslate, BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave=CL_AWT.createButton120(this,CL_Translations.translateByID(33,CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel=CL_AWT.createButton120(this,CL_Translations.translateByID(35,CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);		
		
		// Must run after every widget exists, because it sets selections and enabled states on all
		// of them and may make the online count request.
		restoreParameters();	
		
		pack();
		setResizable(false);		
		setLocationRelativeTo(_controller);		
		setVisible(false);		
    }
	/**
	 * Copies stored parameters into the widgets, then sets enabled states from the stored code. An
	 * empty code leaves only the code field and its save button usable. A non-empty code is
	 * checked through CL_Translate, and the choices are unlocked only if the returned count is
	 * above zero. Cancel also calls this, so it repeats the online check each time.
	 */
	private void restoreParameters()
	{			
		m_txtESREF.setText(CL_Parameters.get("ESREF"));
		m_chkIsAI.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISAI")));
		m_cboIA.setSelectedIndex(Integer.parseInt(CL_Parameters.get("AI_SELECTION")));
		m_chkIsTranslate.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISTRANSLATE")));
		// Fires the translator listener, which reloads or, for index 0, empties the language
		// lists. The item-count guards below therefore skip the language indexes when no
		// translator is stored: the source list needs more than its "Auto" entry, and the target
		// list needs at least one entry.
		m_cboTranslate.setSelectedIndex(Integer.parseInt(CL_Parameters.get("TRANSLATE_SELECTION")));				
		if (m_cboLangSource.getItemCount() > 1)
			m_cboLangSource.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGSOURCE")));
		if (m_cboLangTarget.getItemCount() > 0)
			m_cboLangTarget.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGTARGET")));	 	 
  		
		if (m_txtESREF.getText().equals(""))
		{
			m_txtESREF.setEnabled(true);
			m_btnSaveCount.setEnabled(true);
			m_btnCancelCount.setEnabled(false);
			m_cboLangSource.setEnabled(false);
			m_cboLangTarget.setEnabled(false);
			m_cboTranslate.setEnabled(false);
			m_cboIA.setEnabled(false);
			m_chkIsAI.setEnabled(false);
			m_chkIsTranslate.setEnabled(false);
		}
		else
		{
			m_txtESREF.setEnabled(false);
			m_btnSaveCount.setEnabled(false);
			m_btnCancelCount.setEnabled(true);
			// Stays disabled unless the online check below succeeds; a failed check clears the
			// code so the next opening starts from the unlocked code field.
			m_cboIA.setEnabled(false);
			CL_Translate translator = new CL_Translate();
			translator.translateOnLine("GET", "COUNT", m_txtESREF.getText(), "", "", "");
			if (translator.getCount() > 0)
			{
				m_lblCount.setText("> " + translator.getCount() + " (" + translator.getDaysLeft() + "/365)");
				m_txtESREF.setEnabled(false);
				m_cboIA.setEnabled(true);
				m_cboLangSource.setEnabled(true);
				m_cboLangTarget.setEnabled(true);
				m_cboTranslate.setEnabled(true);
				m_chkIsAI.setEnabled(true);
				m_chkIsTranslate.setEnabled(true);
			}
			else
			{
				m_lblCount.setText("> 0");
				m_txtESREF.setText("");
				m_txtESREF.setEnabled(true);
				m_cboIA.setEnabled(false);
				m_cboLangSource.setEnabled(false);
				m_cboLangTarget.setEnabled(false);
				m_cboTranslate.setEnabled(false);
				m_chkIsAI.setEnabled(false);
				m_chkIsTranslate.setEnabled(false);
			}
			translator = null;
		}
	}
	/**
	 * Writes every choice back as a string, with booleans as "true" or "false" and list selections
	 * as their indexes. When a language list is empty, getSelectedIndex returns -1 and that is
	 * what gets stored.
	 */
	private void updateParameters()
	{
		CL_Parameters.set("ISAI",m_chkIsAI.isSelected()+"");
		CL_Parameters.set("AI_SELECTION",m_cboIA.getSelectedIndex()+"");
		CL_Parameters.set("ISTRANSLATE",m_chkIsTranslate.isSelected()+"");
		CL_Parameters.set("TRANSLATE_SELECTION",m_cboTranslate.getSelectedIndex()+"");		
		CL_Parameters.set("ESREF",m_txtESREF.getText());
		CL_Parameters.set("LANGSOURCE",m_cboLangSource.getSelectedIndex()+"");
		CL_Parameters.set("LANGTARGET",m_cboLangTarget.getSelectedIndex()+"");
	}	
	/**
	 * Save validates and stores the choices; Cancel puts the stored choices back in the widgets
	 * and hides the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==m_btnSave)
		{
			// Resets both highlights first, so a red mark from an earlier failed Save disappears
			// once the user corrects it.
			m_cboIA.setBackground(Color.WHITE);
			m_cboTranslate.setBackground(Color.WHITE);
			// A checked box with the blank entry selected is refused. The early return keeps the
			// dialog open and leaves the stored parameters unchanged.
			if (m_chkIsAI.isSelected() && m_cboIA.getSelectedIndex() == 0)
			{
				m_cboIA.setBackground(Color.RED);
				return;
			}
			if (m_chkIsTranslate.isSelected() && m_cboTranslate.getSelectedIndex() == 0)
			{
				m_cboTranslate.setBackground(Color.RED);
				return;
			}
			updateParameters();							
			setVisible(false); 
		}	
		else if (e.getSource()==m_btnCancel )
		{
			restoreParameters();
			setVisible(false);
		}
		
	}
	/**
	 * Maps the selected source language name back to its code through CL_TNCodes. With an emptied
	 * list getSelectedItem returns null, so this needs a translator to be selected; for the "Auto"
	 * entry the result depends on CL_TNCodes.
	 */
	public String getCodeSource()
  	{
  		return CL_TNCodes.getCodeByLang(m_cboLangSource.getSelectedItem().toString());
  	}
  	/**
  	 * Same mapping for the target list, which has no "Auto" entry.
  	 */
  	public String getCodeTarget()
  	{
  		return CL_TNCodes.getCodeByLang(m_cboLangTarget.getSelectedItem().toString());
  	}
  	public boolean getIsAI()
  	{
  		return m_chkIsAI.isSelected();
  	}
  	public boolean getIsTranslate()
  	{
  		return m_chkIsTranslate.isSelected();
  	}
  	/**
  	 * Returns the translator index, where 0 is the blank entry and 1 and 2 follow the order the
  	 * items were added in.
  	 */
  	public int getTranslate()
  	{
  		return m_cboTranslate.getSelectedIndex();
  	}
  	/**
  	 * Returns the code exactly as typed, including after a failed check has cleared it to an empty
  	 * string.
  	 */
  	public String getESREf()
  	{
  		return m_txtESREF.getText();
  	}
  	/**
  	 * Lets other code refresh the count label; the value is shown after the same "> " prefix the
  	 * dialog uses.
  	 */
  	public void setCount(String _sValue)
  	{	  	
  		m_lblCount.setText("> " + _sValue);
  	}  	
  	/**
  	 * Each of these tests compares the AI list's selected index with one fixed position from the
  	 * constructor, running from 1 to 20 in the order the items were added. Index 0, the blank
  	 * entry, matches none of them.
  	 */
  	public boolean isClaudeAIOpus()
    {
    	if (m_cboIA.getSelectedIndex() == 1) return true;
    	else return false;
    }
  	public boolean isClaudeAISonnet()
    {
    	if (m_cboIA.getSelectedIndex() == 2) return true;
    	else return false;
    }
  	public boolean isClaudeAIHaiku()
    {
    	if (m_cboIA.getSelectedIndex() == 3) return true;
    	else return false;
    }
  	public boolean isDeepSeekChat()
    {
    	if (m_cboIA.getSelectedIndex() == 4) return true;
    	else return false;
    }
  	public boolean isDeepSeekReasoner()
    {
    	if (m_cboIA.getSelectedIndex() == 5) return true;
    	else return false;
    }
  	public boolean isGeminiFlash()
    {
    	if (m_cboIA.getSelectedIndex() == 6) return true;
    	else return false;
    }
  	public boolean isGeminiFlashLite()
    {
    	if (m_cboIA.getSelectedIndex() == 7) return true;
    	else return false;
    }
  	public boolean isGeminiPro()
    {
    	if (m_cboIA.getSelectedIndex() == 8) return true;
    	else return false;
    }
  	public boolean isGrok()
    {
    	if (m_cboIA.getSelectedIndex() == 9) return true;
    	else return false;
    }
  	public boolean isGrokMini()
    {
    	if (m_cboIA.getSelectedIndex() == 10) return true;
    	else return false;
    }
  	public boolean isGrokMiniFast()
    {
    	if (m_cboIA.getSelectedIndex() == 11) return true;
    	else return false;
    }
  	public boolean isMistralAISmall()
    {
    	if (m_cboIA.getSelectedIndex() == 12) return true;
    	else return false;
    }
  	public boolean isMistralAIMedium()
    {
    	if (m_cboIA.getSelectedIndex() == 13) return true;
    	else return false;
    }
  	public boolean isMistralAILarge()
    {
    	if (m_cboIA.getSelectedIndex() == 14) return true;
    	else return false;
    }
  	public boolean isOpenAIGPTXTURBO()
    {
    	if (m_cboIA.getSelectedIndex() == 15) return true;
    	else return false;
    }
  	public boolean isOpenAIGPTX()
    {
    	if (m_cboIA.getSelectedIndex() == 16) return true;
    	else return false;
    }
  	public boolean isOpenAIOXPRO()
    {
    	if (m_cboIA.getSelectedIndex() == 17) return true;
    	else return false;
    }
  	public boolean isOpenAIOX()
    {
    	if (m_cboIA.getSelectedIndex() == 18) return true;
    	else return false;
    }
  	public boolean isOpenAIOXMINI()
    {
    	if (m_cboIA.getSelectedIndex() == 19) return true;
    	else return false;
    }
  	public boolean isOpenAIOXNANO()
    {
    	if (m_cboIA.getSelectedIndex() == 20) return true;
    	else return false;
    }
  	// Returns the platform prefix of the selected entry (text before the first space)
  	public String getIAText()
  	{
  		// Cuts the selected entry at its first space, so an entry whose text begins with "GEMINI "
  		// yields "GEMINI". The blank entry " " has its space at position 0 and yields an empty
  		// string; an entry without a space would make indexOf return -1 and substring throw.
  		return m_cboIA.getSelectedItem().toString().substring(0,m_cboIA.getSelectedItem().toString().indexOf(" "));
  	}
}
