/*
 * Holds index, language and code strings, all starting empty; of the three, only the language can
 * be read back.
 */
package Bean;

import Constants.CL_Constants;

public class CL_BeanTNCode implements CL_Constants
{
	private String		m_sIndex	= "";
	private String		m_sLang		= "";
	private String		m_sCode		= "";

	public String getLang()
	{
		return m_sLang;
	}

	public void setIndex(String _sIndex)
	{
		m_sIndex=_sIndex;
	}
	public void setLang(String _sLang)
	{
		m_sLang=_sLang;
	}
	public void setCode(String _sCode)
	{
		m_sCode=_sCode;
	}
}
