package valrarix._engine30;

import android.content.Context;

/**
 * The application context for the engine. Every start (wallpaper, daydream, settings) sets it
 * before it makes a scene.
 */
public final class ContextHolder {
	private static Context context;

	public static void setContext(Context context) {
		ContextHolder.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
