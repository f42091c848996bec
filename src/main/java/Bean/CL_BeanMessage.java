/*
 * Mutable holder for one message: a numeric ID, its text, a web address, a file name, and creation
 * and modification dates kept as plain strings; setters store values without checks.
 */
package Bean;

import Constants.CL_Constants;

public class CL_BeanMessage implements CL_Constants
{
	private int		m_iID		 = 0;
	private String		m_sText		 = "";
	/**
	 * Starts as the bare scheme prefix rather than empty.
	 */
	private String		m_sWeb		 = "http://";
	private String		m_sFile		 = "";
	private String		m_sDateCreation	 = "";
	private String		m_sDateModification ="";

	public CL_BeanMessage()
	{
	}
	/**
	 * Sets only ID and text; the other fields keep their defaults.
	 */
	public CL_BeanMessage(int _iID,String _sText)
	{
		m_iID=_iID;
		m_sText=_sText;
	}

	public int getID()
	{
		return m_iID;
	}
	public String getText()
	{ 
		return m_sText;
	}
	public String getWeb()
	{ 
		return m_sWeb;
	}
	public String getFile()
	{ 
		return m_sFile;
	}
	public String getDateCreation()
	{ 
		return m_sDateCreation;
	}
	public String getDateModification()
	{ 
		return m_sDateModification;
	}

	public void setID(int _iID)
	{
		m_iID=_iID;
	}
	public void setText(String _sText)
	{ 
		m_sText=_sText;
	}
	public void setWeb(String _sWeb)
	{ 
		m_sWeb=_sWeb;
	}
	public void setFile(String _sFile)
	{ 
		m_sFile=_sFile;
	}
	public void setDateCreation(String _sDateCreation)
	{ 
		m_sDateCreation=_sDateCreation;
	}
	public void setDateModification(String _sDateModification)
	{ 
		m_sDateModification=_sDateModification;
	}
}
