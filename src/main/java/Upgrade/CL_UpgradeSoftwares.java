package Upgrade;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CL_UpgradeSoftwares {

	/**
	 * The version read by the last versionIsHigher().
	 */
	public static String VERSIONUPGRADE = "";

	/**
	 * Reads the version on the first line of _sPath and says whether it is higher than _sCurrent,
	 * comparing the dotted numbers as numbers ("2026.0.10" is higher than "2026.0.9"). An
	 * unreadable file or version is not higher.
	 */
	public static boolean versionIsHigher(String _sPath, String _sCurrent) {
		try {
			VERSIONUPGRADE = Files.readAllLines(Paths.get(_sPath), StandardCharsets.UTF_8).get(0).trim();
			String[] sNew = VERSIONUPGRADE.split("\\.");
			String[] sOld = _sCurrent.split("\\.");
			for (int i = 0; i < Math.max(sNew.length, sOld.length); i++) {
				int iNew = (i < sNew.length) ? Integer.parseInt(sNew[i]) : 0;
				int iOld = (i < sOld.length) ? Integer.parseInt(sOld[i]) : 0;
				if (iNew != iOld) return iNew > iOld;
			}
		}
		catch (Exception e) {
		}
		return false;
	}

}
