package com.video.trimmercutter.addicon;

public class ConstantsBanner {

	/**
	 * The ad server: the package list and the clicks go here, and the string addUrl1 points at
	 * the same server.
	 */
	public static String SERVER_URL = "http://127.0.0.1:8765/";

	public static String PACKAGE_NAME;
	public static String[] apppackagtenamelistbenner;
}
