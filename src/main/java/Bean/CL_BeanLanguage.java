/*
 * Carries one language's country name and encoding from the language lookup; both start as "", so
 * an unmatched lookup gives empty strings.
 */
package Bean;

import Constants.CL_Constants;

public class CL_BeanLanguage implements CL_Constants
{
	private String		m_sCountry	= "";
	private String		m_sEncoding	= "";

	public String getCountry()
	{
		return m_sCountry;
	}
	public String getEncoding()
	{
		return m_sEncoding;
	}

	public void setCountry(String _sCountry)
	{
		m_sCountry=_sCountry;
	}
	public void setEncoding(String _sEncoding)
	{
		m_sEncoding=_sEncoding;
	}
}
