/*
 * Reports the screen width in pixels, taken from the context's display metrics.
 */
package yu.ji.layout.tools;

import android.content.Context;

public class DriverTool {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
