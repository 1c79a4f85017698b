/*
 * Holds two mutable static fields shared across the whole process.
 */
package com.video.trimmercutter.util;

import java.util.ArrayList;

public class Utils {

	public static boolean packageisLoad =false;
	public static ArrayList<String> packArr=null;

	
}
