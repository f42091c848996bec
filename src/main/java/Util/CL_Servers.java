package Util;

import Constants.CL_Constants;

import java.net.URI;
import java.util.Random;

/**
 * The vendor's download hosts, those of the download and pirates addresses of CL_Constants.
 */
public class CL_Servers implements CL_Constants {

	private static final String[] SERVERS = { URI.create(URL_DOWNLOADS).getHost(), URI.create(URL_PIRATES).getHost() };

	public static String getRandomServer() {
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}

}
