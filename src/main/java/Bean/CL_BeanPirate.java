/*
 * Holds one user name string, empty until setUser is called.
 */
package Bean;

import Constants.CL_Constants;

public class CL_BeanPirate implements CL_Constants
{
	private String		m_sUser		= "";

	public String getUser()
	{
		return m_sUser;
	}

	public void setUser(String _sUser)
	{
		m_sUser=_sUser;
	}
}
