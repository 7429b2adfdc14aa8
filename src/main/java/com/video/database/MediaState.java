/*
 * Process-wide static state: a path list, null until assigned, and a flag.
 */
package com.video.database;

import java.util.ArrayList;

public final class MediaState {

	public static ArrayList<String> mediaPaths;
	public static boolean enabled;

}
