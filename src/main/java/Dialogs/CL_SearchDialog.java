package Dialogs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Messages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CL_SearchDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID=-7821497888177722419L;
	
	private JTextField			m_txtSearch=null;
	private JLabel				m_lblSearch=null;
	private JButton				m_btnSearch=null;
	private JButton				m_btnAddText=null;
	private JCheckBox			m_chkFirstPlan=null;
	
	private boolean					m_bCanWrite=false;
	private ArrayList<CL_BeanMessage>	m_alMessages=null;
	
	private CL_Controller	m_controller=null;
	
	private int[]			m_iDatas=null;	//	IDs
	private Object[][]		m_objDatas=null;
	/**
	 * Seven columns: message text plus six button columns. Each row of m_objDatas must be this
	 * wide.
	 */
	private String[]		m_sColumns={CL_Translations.translateByID(2,CL_Application.m_sLang),"-x-","-x-","-x-","-x-","-x-","-x-"};
    private JTable			m_tabMessages=null;
    private AttributiveTableModel	m_tabMessagesModel=null;
	
    public CL_SearchDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("QuickHelp");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		this.addWindowListener(new WindowHandler());
	
		m_controller=_controller;
		
		//	***************************** CENTER *****************************	
		JPanel pnlCenter=new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			GridBagConstraints c=new GridBagConstraints();
					c.fill=GridBagConstraints.NONE;
					c.anchor=GridBagConstraints.WEST;
					c.ipadx=0;
					c.ipady=0;
				c.gridx=0;
				c.gridy=0;
				c.gridwidth=2;
				// Starts empty; rows appear only after displayMessages runs.
				m_objDatas=new Object[0][7];
				m_tabMessagesModel=new AttributiveTableModel(m_objDatas,m_sColumns);
				m_tabMessages=new JTable(m_tabMessagesModel);
				m_tabMessages.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
				// With auto-resize off, the set widths total 370 + 6×30 = 590 pixels against a
				// 560-pixel scroll pane, so the table scrolls sideways.
				m_tabMessages.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				m_tabMessages.setDefaultRenderer(Object.class,new AttributiveCellRenderer());
				JScrollPane scrMessages=new JScrollPane(m_tabMessages);
				scrMessages.setPreferredSize(new Dimension(560,250));
				pnlCenter.add(scrMessages,c);
				// Must run after the table exists and again after every data swap, since widths
				// are set per column index.
				setTableColumnsSize();
				
			c.gridx=0;
			c.gridy=1;	//	Toolbar
			c.gridwidth=2;
				JPanel pnlCenter2=new JPanel();
				pnlCenter2.add(m_btnAddText=CL_AWT.createButton32x32(this,""));
					m_btnAddText.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/add.png"));
					m_btnAddText.addActionListener(new ActionListener() {
			             public void actionPerformed(ActionEvent e) {
			            	 m_controller.getTextDialog().prepareForAdding();
			            	 m_controller.getTextDialog().setVisible(true);
			             }
			         });
				pnlCenter2.add(CL_AWT.createLabelB(CL_Translations.translateByID(2,CL_Application.m_sLang)),c);
				pnlCenter2.add(m_txtSearch=CL_AWT.createTextField(FONT_ARIAL_PLAIN_13,Color.black,420,32,""));
				m_txtSearch.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                    }
                    public void keyPressed(KeyEvent e) {
                    }
                    // Reloads only for an empty field (full reset) or 3 or more characters. For
                    // example, "ab" does nothing and "abc" searches, so one- and two-letter input
                    // never triggers a search.
                    public void keyReleased(KeyEvent e) {
                    	if (m_txtSearch.getText().length()==0) displayMessages();
                    	if (m_txtSearch.getText().length()>2) displayMessages();
                    }
                });
				pnlCenter2.add(m_btnSearch=CL_AWT.createButton32x32(this,""));
					m_btnSearch.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/search.png"));
				pnlCenter.add(pnlCenter2,c);
				
			c.gridx=0;
			c.gridy=2;
			c.gridwidth=1;
				pnlCenter.add(m_chkFirstPlan=CL_AWT.createCheckBox450B(CL_Translations.translateByID(6,CL_Application.m_sLang)),c);
					// Every toggle is saved at once, so the always-on-top choice survives
					// restarts.
					m_chkFirstPlan.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							if (e.getStateChange()==ItemEvent.SELECTED)
							{
								setAlwaysOnTop(true);
							}		
							else
								setAlwaysOnTop(false);
							saveParameters();
						}
					});
			c.gridx=1;
			c.gridy=2;
				pnlCenter.add(m_lblSearch=CL_AWT.createLabel10("0"+"/"+CL_Messages.selectAll().size()),c);
				
	 	getContentPane().add(pnlCenter);
	 	
	 	// Runs before pack. If the stored value is "true", selecting the box fires the item
	 	// listener, which sets always-on-top and saves the value back. parseBoolean yields false
	 	// for a missing or non-"true" value.
	 	restoreParameters();
 	
		pack();
			// Places the dialog at the screen's bottom-right corner, 35 pixels above the bottom
			// edge.
			setLocation(Toolkit.getDefaultToolkit().getScreenSize().width-getWidth(),Toolkit.getDefaultToolkit().getScreenSize().height-getHeight()-35);
			setResizable(false);
			// Built hidden; callers show it when needed.
			setVisible(false);
	}

	/////////////////////////////////////////////////////////////////////
	//	Params
	/////////////////////////////////////////////////////////////////////
	public void restoreParameters()	{
		 m_chkFirstPlan.setSelected(Boolean.parseBoolean(CL_Parameters.get("FIRSTPLAN")));
	}
	private void saveParameters() {
		CL_Parameters.set("FIRSTPLAN",m_chkFirstPlan.isSelected()+"");	
    }
	
	class WindowHandler extends WindowAdapter	{
	    /**
	     * Hides instead of disposing, so the same dialog instance can be shown again.
	     */
	    public void windowClosing(WindowEvent e)	{
	    	setVisible(false);
	    }
	}
    public void actionPerformed(ActionEvent e) {
		// Clears the filter and reloads through the same path as an empty search field.
		if (e.getSource() == m_btnSearch) {
			m_txtSearch.setText("");
			displayMessages();
		}
	}
    public void displayMessages() {
    	new displayMessagesThread().start();
	}
    public void setBtnAddEnabled(boolean _b) {
    	  m_btnAddText.setEnabled(_b);
    }
    /**
     * Rebuilds the table from a fresh search. The search controls are disabled for the whole
     * rebuild and re-enabled at the end, with the add button and menu following the write flag
     * read here. One rebuild runs at a time, so the last one started reads the field last.
     */
    class displayMessagesThread extends Thread {
    	public void run() {
    		synchronized (displayMessagesThread.class) {
    		m_bCanWrite=CL_Messages.canWrite();
    		// Disabling the field moves the focus away; it is given back at the end, so typing goes on.
    		boolean isTyping=m_txtSearch.isFocusOwner();
    		m_btnSearch.setEnabled(false);	
   		 	m_txtSearch.setEnabled(false);
    		
            ArrayList<CL_BeanMessage> alMessages=CL_Messages.search(m_txtSearch.getText());
            // The lists and the rows are swapped on the event thread in one step, so the table is
            // never painted or clicked between a new list and its rows.
            try { SwingUtilities.invokeAndWait(() -> {
			m_objDatas=new Object[0][7];
            m_iDatas=new int[0];
            // Row i of the table, m_alMessages.get(i) and m_iDatas[i] all describe the same
            // message. Delete, display, web, file and print all rely on this when they index by
            // the selected row.
            m_alMessages=alMessages;
            for (int i=0;i<m_alMessages.size();i++)
            {
            	// Index i is written right after each expand call, so the expand must leave room
            	// for it on every pass.
            	m_iDatas=CL_Array.arrayExpand(m_iDatas);
            	m_iDatas[i]=m_alMessages.get(i).getID();
            	
            	m_objDatas=CL_Array.arrayExpand(m_objDatas);
            	m_objDatas[i][0]=m_alMessages.get(i).getText()+"";
            	//	DISPLAY
            	m_objDatas[i][1]="";
            	//	COPY
            	m_objDatas[i][2]="";
            	//	WEB
            	m_objDatas[i][3]="";
            	//	FILE
            	m_objDatas[i][4]="";
            	//	PRINT
            	m_objDatas[i][5]="";
            	//	DELETE
            	m_objDatas[i][6]="";
            }
        	TableColumn col1=m_tabMessages.getColumnModel().getColumn(1);
        		col1.setCellRenderer(new myButtonDisplayRenderer());
        		col1.setCellEditor(new myButtonDisplayEditor());
    		TableColumn col2=m_tabMessages.getColumnModel().getColumn(2);
    			col2.setCellRenderer(new myButtonCopyRenderer());
        		col2.setCellEditor(new myButtonCopyEditor());   		
    		TableColumn col3=m_tabMessages.getColumnModel().getColumn(3);
    			col3.setCellRenderer(new myButtonWebRenderer());
    			col3.setCellEditor(new myButtonWebEditor());   		
    		TableColumn col4=m_tabMessages.getColumnModel().getColumn(4);
    			col4.setCellRenderer(new myButtonFileRenderer());
    			col4.setCellEditor(new myButtonFileEditor());   		
    		TableColumn col5=m_tabMessages.getColumnModel().getColumn(5);
			 	col5.setCellRenderer(new myButtonPrintRenderer());
    			col5.setCellEditor(new myButtonPrintEditor());
    		TableColumn col6=m_tabMessages.getColumnModel().getColumn(6);
			 	col6.setCellRenderer(new myButtonDeleteRenderer());
    			col6.setCellEditor(new myButtonDeleteEditor());   		
            // The renderers and editors are installed before the data swap, so the new rows are
            // drawn with them and with write-dependent icons matching m_bCanWrite. A button cell
            // still being edited is let go first, or its row may no longer exist.
            if (m_tabMessages.isEditing()) m_tabMessages.getCellEditor().cancelCellEditing();
            m_tabMessagesModel.setDataVector(m_objDatas,m_sColumns);
                   
            setTableColumnsSize();
            }); } catch (Exception e) { e.printStackTrace(); }
            
            m_txtSearch.setEnabled(true);
            // Asked on the event thread, after the focus moves caused by the disabling.
            if (isTyping) SwingUtilities.invokeLater(() -> m_txtSearch.requestFocusInWindow());
   		 	m_btnSearch.setEnabled(true);
   		 	m_btnAddText.setEnabled(m_bCanWrite);
   		 	m_controller.setMenuAddEnabled(m_bCanWrite);
            // Shows found/total, e.g. "4/120" when 4 of 120 messages match.
            m_lblSearch.setText(m_alMessages.size()+"/"+CL_Messages.selectAll().size());
    		}
	   }
	}
    
    /////////////////////////////////////////////////////////////////////
	//	TABLE
	/////////////////////////////////////////////////////////////////////
	private void setTableColumnsSize() {
		TableColumn column=null;
        for (int i=0;i<m_tabMessages.getColumnCount();i++)
        {
        	column=m_tabMessages.getColumnModel().getColumn(i);
            if (i==0) column.setPreferredWidth(370);
            else
            if (i==1) column.setPreferredWidth(30);
            else
                if (i==2) column.setPreferredWidth(30);
                else
                	if (i==3) column.setPreferredWidth(30);
                	else
                		if (i==4) column.setPreferredWidth(30);   
                		else
                			if (i==5) column.setPreferredWidth(30);   
                			else
                				if (i==6) column.setPreferredWidth(30);      
        }   
    }
	
	/** Cell renderers **/
    public class myButtonPrintRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Without write access the print icon and tooltip are cleared, so the cell looks
			// empty.
			if (m_bCanWrite)
		   	 {
		   		  setToolTipText(CL_Translations.translateByID(65,CL_Application.m_sLang));
		   		  setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/print.png")));
		   	 }
	   		  else
	   		  {
	   			  setToolTipText(null);
	   			  setIcon(null);
	   		  }
			if (isSelected) setBackground(Color.CYAN);
			else setBackground(new Color(255,204,204));
			return this;
        }
	}
    public class myButtonDeleteRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Without write access the delete icon and tooltip are cleared, matching the delete
			// editor, which then builds no new button.
			if (m_bCanWrite)
		   	 {
		   		  setToolTipText(CL_Translations.translateByID(19,CL_Application.m_sLang));
		   		  setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/delete.png")));
		   	 }
	   		  else
	   		  {
	   			  setToolTipText(null);
	   			  setIcon(null);
	   		  }
			if (isSelected) setBackground(Color.CYAN);
			else setBackground(new Color(255,105,97));
			return this;
        }
	}
    public class myButtonCopyRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setToolTipText(CL_Translations.translateByID(17,CL_Application.m_sLang));
			setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/copy.png")));
			if (isSelected) setBackground(Color.CYAN);
			else setBackground(new Color(255,255,204));
			return this;
        }
	}
    public class myButtonDisplayRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setToolTipText(CL_Translations.translateByID(15,CL_Application.m_sLang));
			setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/display.png")));
			if (isSelected) setBackground(Color.CYAN);
			else setBackground(new Color(153,204,255));
			return this;
        }
	}
    public class myButtonWebRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// With no messages there is no row to look up, so the link check is skipped.
				if (m_alMessages.size()>0)
				{
					if (!m_alMessages.get(row).getWeb().equals("http://") && !m_alMessages.get(row).getWeb().equals(""))
					{
						setToolTipText("www");
						setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/web.png")));
					}
					else
					{
						setToolTipText("");
						setIcon(null);
					}
				}
				if (isSelected) setBackground(Color.CYAN);
				else setBackground(new Color(255,204,153));
				return this;
			}
	}
    public class myButtonFileRenderer extends JButton implements TableCellRenderer {
    	private static final long serialVersionUID=587683008967698419L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (m_alMessages.size()>0)
			{
				if (!m_alMessages.get(row).getFile().equals(""))
				{
					setToolTipText(CL_Translations.translateByID(18,CL_Application.m_sLang));
					setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/file.png")));
				}
				else
				{
					setToolTipText("");
					setIcon(null);
				}
			}
			if (isSelected) setBackground(Color.CYAN);
			else setBackground(new Color(255,204,255));
			return this;
		}
	}
    
   /** Cell editors **/
    public class myButtonPrintEditor extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			if (m_bCanWrite)
			{
				button=new JButton();
				button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/print.png")));
	    		button.setBorderPainted(false);
	    		button.setFocusPainted(false);
	    		button.setContentAreaFilled(false);
	    		
	    		button.addActionListener(new ActionListener() {
		             public void actionPerformed(ActionEvent e) {
		            	 m_tabMessages.setRowSelectionInterval(row,row);
		            	 if (m_tabMessages.getSelectedRowCount()>0)
		            	 {
			            		 JEditorPane edt=new JEditorPane();
			            		 edt.setContentType("text/html;charset=utf8");
			            		 // Builds an HTML page from the row's fields. The message text,
			            		 // link and file are inserted as they are, not escaped.
			            		 String sText="<html><head></head><body>";
			            		 	sText+="ID="+m_alMessages.get(m_tabMessages.getSelectedRow()).getID();sText+="<br />";
					            sText+=CL_Translations.translateByID(26,CL_Application.m_sLang)+m_alMessages.get(m_tabMessages.getSelectedRow()).getDateCreation();sText+="<br />";
					            sText+=CL_Translations.translateByID(31,CL_Application.m_sLang)+m_alMessages.get(m_tabMessages.getSelectedRow()).getDateModification();sText+="<br />";sText+="<br />";
					            sText+=CL_Translations.translateByID(2,CL_Application.m_sLang)+" (%TEXT%)";sText+="<br />";
					            	sText+="<table border='1' cellpadding='5' cellspacing='0' width='100%'><tr><td>"+m_alMessages.get(m_tabMessages.getSelectedRow()).getText()+"</td></tr></table>";sText+="<br />";
					            sText+="<u>"+CL_Translations.translateByID(11,CL_Application.m_sLang)+"</u>";sText+="<br />";
					            sText+=m_alMessages.get(m_tabMessages.getSelectedRow()).getWeb();sText+="<br />";sText+="<br />";
					            sText+="<u>"+CL_Translations.translateByID(10,CL_Application.m_sLang)+"</u>";sText+="<br />";
					            sText+=m_alMessages.get(m_tabMessages.getSelectedRow()).getFile();sText+="<br />";sText+="<br />";
					            sText+="</body></html>";
			            	edt.setText(sText);
			            	// A print failure is printed and then shown in an error dialog. The
			            	// editor returns normally.
			            	try
		    				{
			            		edt.print();
		    				}
		    				catch (PrinterException e1) {
		    					e1.printStackTrace();
		    					CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(e1.getMessage()),"QuickHelp",JOptionPane.ERROR_MESSAGE);
		    				}
		            	 }
		             }
		         });
			}
			return button;
		}
		/**
		 * The button columns' renderers never read the cell value, so the Boolean written back
		 * when editing stops has no visible effect.
		 */
		public Object getCellEditorValue() {
	         return false;
	     }
	}
    public class myButtonDeleteEditor  extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			// A new button is built only with write access, matching the renderer, which hides the
			// icon otherwise.
			if (m_bCanWrite)
			{
				button=new JButton();
				button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/delete.png")));
	    		button.setBorderPainted(false);
	    		button.setFocusPainted(false);
	    		button.setContentAreaFilled(false);
	    		
	    		button.addActionListener(new ActionListener() {
		             public void actionPerformed(ActionEvent e) {
		            	 // Selecting the clicked row first makes getSelectedRow equal to row, so
		            	 // the ID looked up below belongs to the button's own row.
		            	 m_tabMessages.setRowSelectionInterval(row,row);
		            	 if (m_tabMessages.getSelectedRowCount()>0)
		            	 {
				            	// Deletes only on a Yes answer, then reloads so that row
				            	// indexes and m_iDatas line up again.
				            	if (CL_OptionPane.showConfirmDialog(m_controller.getSearchDialog(),CL_AWT.createLabel(CL_Translations.translateByID(5,CL_Application.m_sLang)+" ("+cut(m_tabMessages.getModel().getValueAt(m_tabMessages.getSelectedRow(),0).toString())+")"),"QuickHelp",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
				      			{
									CL_Messages.deleteRecordByID(m_iDatas[m_tabMessages.getSelectedRow()]);
							    	displayMessages();
				      			}
		            	 }
		             }
		         });
			}
			return button;
		}
		public Object getCellEditorValue() {
	         return false;
	     }
	}
    public class myButtonCopyEditor extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			button=new JButton();
			button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/copy.png")));
    		button.setBorderPainted(false);
    		button.setFocusPainted(false);
    		button.setContentAreaFilled(false);
    		
    		button.addActionListener(new ActionListener() {
	             public void actionPerformed(ActionEvent e) {
	            	 m_tabMessages.setRowSelectionInterval(row,row);
		         	 if (m_tabMessages.getSelectedRowCount()>0)
		         	 {
		         		// Copies the column-0 text with bracketed runs removed.
		         		m_controller.setTextToClipboard(minusReferencies(m_tabMessages.getModel().getValueAt(m_tabMessages.getSelectedRow(),0).toString()));
		         	 }
	             }
	         });
			return button;
		}
		public Object getCellEditorValue() {
	         return false;
	     }
	}
    public class myButtonDisplayEditor extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			button=new JButton();
			button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/display.png")));
    		button.setBorderPainted(false);
    		button.setFocusPainted(false);
    		button.setContentAreaFilled(false);
    		
    		button.addActionListener(new ActionListener() {
	             public void actionPerformed(ActionEvent e) {
	            	 m_tabMessages.setRowSelectionInterval(row,row);
	            	 if (m_tabMessages.getSelectedRowCount()>0)
	            	 {
		            	 // Passes the whole result list plus the row index, so the text dialog
		            	 // sees the same ordering as the table.
		            	 m_controller.getTextDialog().setTexts(m_alMessages,m_tabMessages.getSelectedRow());
				         m_controller.getTextDialog().setVisible(true);
	            	 }
	             }
	         });
			return button;
		}
		public Object getCellEditorValue() {
	         return false;
	     }
	}
    public class myButtonWebEditor extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
				if (m_alMessages.size()>0)
				{
					// Rows without a usable link get a null editor component, so no browse action
					// exists for them.
					if (!m_alMessages.get(row).getWeb().equals("http://") && !m_alMessages.get(row).getWeb().equals(""))
					{
						button=new JButton();
						button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/web.png")));
						button.setBorderPainted(false);
						button.setFocusPainted(false);
						button.setContentAreaFilled(false);
						
						button.addActionListener(new ActionListener() {
				             public void actionPerformed(ActionEvent e) {
				            	 m_tabMessages.setRowSelectionInterval(row,row);
				            	 if (m_tabMessages.getSelectedRowCount()>0)
								 {
						            // Browsing happens only where the desktop supports it. A bad
						            // URI or a browse failure is only printed.
						            if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
									{
									   try {
											Desktop.getDesktop().browse(new URI(m_alMessages.get(m_tabMessages.getSelectedRow()).getWeb()));
									   } catch (Exception e1) {
										   e1.printStackTrace();
									   }
									}
						         }
				             }
				         });
					}
					else
						button=null;
				}
				else
					button=null;
			return button;
		}
		public Object getCellEditorValue() {
	         return false;
	     }
	}
    public class myButtonFileEditor extends AbstractCellEditor implements TableCellEditor {
    	private static final long serialVersionUID=5810009028124530524L;
		private JButton button=null;
    	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			// Rows whose file path is empty get no editor button, matching the file renderer.
			if (m_alMessages.size()>0)
			{
				if (!m_alMessages.get(row).getFile().equals(""))
				{
					button=new JButton();
					button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/file.png")));
					button.setBorderPainted(false);
					button.setFocusPainted(false);
					button.setContentAreaFilled(false);
						
					button.addActionListener(new ActionListener() {
		             public void actionPerformed(ActionEvent e) {
		            	 m_tabMessages.setRowSelectionInterval(row,row);
		            	 if (m_tabMessages.getSelectedRowCount()>0)
		            	 {
		            		// Opening happens only where the desktop supports it. Otherwise the
		            		// click does nothing.
		            		if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
							{
						    	File oFile=new File(m_alMessages.get(m_tabMessages.getSelectedRow()).getFile());
						    	try
		            			{
		            				Desktop.getDesktop().open(oFile);
		            			}
		            			catch (IOException e1) {CL_OptionPane.showMessageDialog(CL_Application.m_controller.getSearchDialog(),CL_AWT.createLabel(CL_Translations.translateByID(20,CL_Application.m_sLang)+" ("+CL_File.getExtension(new File(m_alMessages.get(m_tabMessages.getSelectedRow()).getFile()))+")"),"QuickHelp",JOptionPane.ERROR_MESSAGE);}
							}
		            	 }
		             }
		         });
				}	
				else
					button=null;
			}
			else
				button=null;
			return button;
		}
		public Object getCellEditorValue() {
	         return false;
	    }
	}
    
    /** TableModels **/
    public class AttributiveTableModel extends AbstractTableModel {
    	private static final long serialVersionUID=962316206467784244L;
    	Object donnees[][]=null;
		String titres[]=null;
		
		public AttributiveTableModel(Object[][] donnees,String[] titres) {
			this.donnees=donnees;
			this.titres=titres;
		}
		public int getColumnCount() { return titres.length; }
	    /**
	     * Column 0 is read-only; every other column must stay editable, or clicks never reach the
	     * button editors that carry the actions.
	     */
	    public boolean isCellEditable(int row, int col) { if (col==0) return false; else return true; }
		public String getColumnName(int _col) {return titres[_col];}
    	public Object getValueAt(int row,int col) { return donnees[row][col]; }
    	/**
    	 * Writes into the array handed to the constructor or to setDataVector, which is the same
    	 * array held in m_objDatas.
    	 */
    	public void setValueAt(Object obj,int row,int col) {
    		donnees[row][col]=obj;
    		fireTableCellUpdated(row,col);
    	}
    	public int getRowCount() { return donnees.length; }
    	/**
    	 * Only fires a data change, not a structure change, so the table keeps its existing
    	 * columns and the custom renderers and editors installed on them.
    	 */
    	public void setDataVector(Object[][] donnees,String[] titres) {
    		this.donnees=donnees;
    		this.titres=titres;
    		fireTableDataChanged();
    	}
    }
    
    class AttributiveCellRenderer extends JLabel implements TableCellRenderer {
    	private static final long serialVersionUID=-6021478807915090L;
    	
		public AttributiveCellRenderer() {
	        setOpaque(true);
	    }
	  	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			if (value!=null) setText(value.toString());
			setFont(FONT_ARIAL_PLAIN_13);
			// Alternating gray and white rows. Selection cyan is applied last so it overrides the
			// stripe.
			if (row%2==0) setBackground(new Color(224,224,224)); else setBackground(Color.WHITE);
	  		if (isSelected)	setBackground(Color.CYAN);
	   	 	return this;
	   }
  }
    
    /**
     * Keeps at most the first 20 characters for the confirmation label. For example, a 26-letter
     * string shows only its first 20 letters.
     */
    private String cut(String _s) {
    	if (_s.length()>20) return _s.substring(0,20);
    	else return _s;
    }
    /**
     * Removes every bracketed run from the text before copying. For example, "Open now"
     * becomes "Open  now". String.replace drops every occurrence of the matched text, not only the
     * one at the match position.
     */
    private String minusReferencies(String _sContent){
  	  // The class contains no brackets, so a match cannot span nested or adjacent bracket pairs.
  	  Pattern myPattern=Pattern.compile("\\[[0-9a-zA-Z\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u071f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u050c\\.\\&;\\-\\*\\(\\) '\\.,]+\\]",Pattern.MULTILINE);
  	  Matcher myMatcher=myPattern.matcher(_sContent);
  	  
  	  String sContent=_sContent;
  	  
  	  while (myMatcher.find())
  	  {
  		  sContent=sContent.replace(myMatcher.group(),"");
  	  }
  	  
  	  return sContent;
  	}
}
