package valrarix._engine30;

import android.service.wallpaper.WallpaperService;

/**
 * A live wallpaper that shows a scene. The subclass makes the scene and the engine that draws it.
 */
public abstract class BaseWallpaperService extends WallpaperService {
	protected abstract Scene createScene();
}
