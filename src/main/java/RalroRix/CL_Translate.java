package RalroRix;

import Application.CL_Application;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the paid AI and translation service (URL_TRANSLATE plus the interface language).
 * The answer is "count;daysLeft" on its first line, then the text, which may span lines. Any
 * failure gives count 0 and an empty text.
 */
public class CL_Translate implements CL_Constants {

	private String m_sTranslatedText = "";
	private int m_iCount = 0;
	private int m_iDaysLeft = 0;

	/**
	 * _sService is TRANSLATE_GOOGLE, TRANSLATE_MICROSOFT, COUNT or an AI model; _sMethod is GET or
	 * POST.
	 */
	public void translateOnLine(String _sMethod, String _sService, String _sESREF, String _sText, String _sSource, String _sTarget) {
		try {
			String sQuery = "SERVICE=" + URLEncoder.encode(_sService, StandardCharsets.UTF_8)
					+ "&ESREF=" + URLEncoder.encode(_sESREF, StandardCharsets.UTF_8)
					+ "&TEXT=" + URLEncoder.encode(_sText, StandardCharsets.UTF_8)
					+ "&SOURCE=" + URLEncoder.encode(_sSource, StandardCharsets.UTF_8)
					+ "&TARGET=" + URLEncoder.encode(_sTarget, StandardCharsets.UTF_8);
			String sURL = URL_TRANSLATE + CL_Application.m_sLang;
			if (_sMethod.equals("GET")) sURL += "&" + sQuery;
			HttpURLConnection conn = (HttpURLConnection) new URL(sURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(120000);
			conn.setRequestMethod(_sMethod);
			if (_sMethod.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(sQuery.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
				String[] sCount = in.readLine().split(";");
				StringBuilder sb = new StringBuilder();
				for (String sLine = in.readLine(); sLine != null; sLine = in.readLine())
					sb.append((sb.length() > 0) ? "\n" : "").append(sLine);
				m_iCount = Integer.parseInt(sCount[0].trim());
				m_iDaysLeft = Integer.parseInt(sCount[1].trim());
				m_sTranslatedText = sb.toString();
			}
		}
		catch (Exception e) {
			m_sTranslatedText = "";
			m_iCount = 0;
			m_iDaysLeft = 0;
		}
	}

	public String getTranslatedText() {
		return m_sTranslatedText;
	}

	public int getCount() {
		return m_iCount;
	}

	public int getDaysLeft() {
		return m_iDaysLeft;
	}

}
