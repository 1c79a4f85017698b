/*
 * Fetches text from paths under ConstantsBanner.SERVER_URL. The list call turns the reply into an
 * array of package names.
 */
package com.video.trimmercutter.addicon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class URLsearchBanner {

	/**
	 * Asks the ad server for the advertised packages, one a line; null when it can't be reached.
	 */
	public String[] get_app_packagename_listbanner_icon() {
		try {
			String text = get("list?package=" + URLEncoder.encode(ConstantsBanner.PACKAGE_NAME, "UTF-8"));
			ArrayList<String> names = new ArrayList<String>();
			// Each line is trimmed and blank lines are dropped, so an empty reply gives an empty
			// array rather than null.
			for (String line : text.split("\n")) {
				if (line.trim().length() > 0)
					names.add(line.trim());
			}
			return names.toArray(new String[0]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the whole body with every line ended by '\n'. The connect and the read each time out
	 * after 5 seconds. An error status makes getInputStream throw to the caller. The connection is
	 * disconnected either way.
	 */
	static String get(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(ConstantsBanner.SERVER_URL + path).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;)
				sb.append(line).append('\n');
		} finally {
			con.disconnect();
		}
		return sb.toString();
	}
}
