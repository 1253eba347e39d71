/*
 * Writes info-level messages to the Android log under the tag "Yu".
 */
package yu.ji.layout.tools;

import android.util.Log;

public class Logger {

	public static void log(String msg) {
		Log.i("Yu", msg);
	}
}
