/*
 * Writes a message to the Android log at debug level, tagged "engine".
 */
package valrarix._engine30;

import android.util.Log;

public final class EngineLog {
	public static void log(String message) {
		Log.d("engine", message);
	}
}
