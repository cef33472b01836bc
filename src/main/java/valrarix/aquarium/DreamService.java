package valrarix.aquarium;

import valrarix._engine30.BaseDreamService;
import valrarix._engine30.ContextHolder;
import valrarix._engine30.Scene;

/**
 * Class to implement the Aquarium daydream. Main work is done in AquariumScene
 * object, this just provides a Daydream to launch it for use in the Android
 * Settings.
 */
public class DreamService extends BaseDreamService {
	// -----------------------------------------------------------------------------------------------------
	// Override Methods
	// -----------------------------------------------------------------------------------------------------

	/**
	 * Create the wallpaper scene as an object.
	 */
	@Override
	protected Scene createScene() {
		// The scene takes the context stored in ContextHolder, not this service's own.
		// BaseDreamService stores the application context there before it calls this.
		return new AquariumScene(ContextHolder.getContext());
	}
}
