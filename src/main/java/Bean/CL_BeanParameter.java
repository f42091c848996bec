/*
 * A name and value pair of strings, each starting as "" so an unset field reads empty rather than
 * null.
 */
package Bean;

import Constants.CL_Constants;

public class CL_BeanParameter implements CL_Constants
{
	private String		m_sName		= "";
	private String		m_sValue	= "";

	public String getName()
	{
		return m_sName;
	}
	public String getValue()
	{
		return m_sValue;
	}

	public void setName(String _sName)
	{
		m_sName=_sName;
	}
	public void setValue(String _sValue)
	{
		m_sValue=_sValue;
	}
}
