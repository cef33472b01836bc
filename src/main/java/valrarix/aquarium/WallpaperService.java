package valrarix.aquarium;

import valrarix._engine30.BaseWallpaperService;
import valrarix._engine30.Scene;

/**
 * Class to implement the Aquarium 3D wallpaper. Main work is done in AquariumScene object, this just provides a Wallpaper to launch it.
 */
public class WallpaperService extends BaseWallpaperService {
    // -----------------------------------------------------------------------------------------------------
    // Override Methods
    // -----------------------------------------------------------------------------------------------------

    /**
     * Create the wallpaper scene as an object.
     */
    @Override
    protected Scene createScene() {
        return createAquariumScene();
    }

    /**
     * Returns the concrete AquariumScene type. It is built from the application context rather
     * than this service.
     */
    protected AquariumScene createAquariumScene() {
        return new AquariumScene(this.getApplicationContext());
    }

    /**
     * Create and return a new Engine for this wallpaper class.
     */
    @Override
    public android.service.wallpaper.WallpaperService.Engine onCreateEngine() {
        // Every call makes a new WallpaperEngine tied to this service.
        return new WallpaperEngine(this);
    }
}
