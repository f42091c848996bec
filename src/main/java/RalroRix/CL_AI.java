package RalroRix;

/**
 * AI requests and the ESREF count check, sent to the same service as the translations.
 */
public class CL_AI {

	private CL_Translate m_translate = new CL_Translate();

	/**
	 * _sModel names the platform and model, such as CLAUDEAI_OPUS.
	 */
	public void AIonLine(String _sMethod, String _sModel, String _sESREF, String _sPrompt) {
		m_translate.translateOnLine(_sMethod, _sModel, _sESREF, _sPrompt, "", "");
	}

	/**
	 * Asks how many requests the ESREF has left; the platform goes in the TEXT field.
	 */
	public void countOnLine(String _sPlatform, String _sESREF) {
		m_translate.translateOnLine("GET", "COUNT", _sESREF, _sPlatform, "", "");
	}

	public String getResponseText() {
		return m_translate.getTranslatedText();
	}

	public int getCount() {
		return m_translate.getCount();
	}

	public int getDaysLeft() {
		return m_translate.getDaysLeft();
	}

}
