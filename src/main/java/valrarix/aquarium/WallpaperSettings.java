package valrarix.aquarium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import valrarix._engine30.ContextHolder;
import valrarix._engine30.ActivityStarter;
import valrarix._engine30.ImagePreference;
import valrarix._engine30.PreviewSurfaceView;

/**
 * WallpaperSettings "Activity" used to configure the Aquarium 3D wallpaper. It draws a preview Wallpaper scene in a SurfaceView
 * behind the settings controls. Any changes to settings preferences are picked up immediately by the scene changing to reflect
 * user's choice.
 */
public class WallpaperSettings extends Activity implements ActivityStarter {
    // =====================================================================================================
    // Constants
    // =====================================================================================================
    final static String[] backgroundNames = new String[] { "bg1", "bg2", "bg3", "bg12", "bg4", "bg5", "bg8", "bg9", "bg10", "bg11", "bg6",
            "bg7" };
    /**
     * Order matters. A fish index picks its thumbnail as "thumb_" + name, and its dialog button is
     * fishselect_button(index + 1).
     */
    final static String[] fishNames = new String[] { "fish1", "fish2", "fish3", "fish4", "fish5", "fish6", "fish7", "fish8", "fish9", "fish10",
            "sea_turtle", "seahorse", "fish13", "fish14", "fish15", "fish16", "fish17", "fish18", "jelly", "lionfish", "fish19", "fish20",
            "fish21", "fish22", "fish23", "fish24", "fish25", "fish26", "fish27", "fish28", "fish29", "fish30", "fish31", "fish32", "fish33", "fish34" };
    /**
     * Comma-separated "x y name" entries that take names by index, for example "-2.5 5 fish6" from
     * index 5. Reordering fishNames changes which fish appear here.
     */
    final static String fishPathSpec = "-2.5 5 " + fishNames[5] + ",3 -3 " + fishNames[2] + ",3.5 2 " + fishNames[0] + ",-3 0 " + fishNames[0]
                                       + ",-2.5 -5 " + fishNames[1] + ",-6.5 -5 " + fishNames[1];
    final static String[] anemoneNames = new String[] { "plant5", "plant6" };
    final static float[] anemoneOffsets = new float[] { -12.0f, -8.0f, -4.0f, 8.0f, 12.0f };
    final static String[] plantNames = new String[] { "plant1", "plant2", "plant3", "plant4" };
    final static float[] plantOffsets = new float[] { -12.0f, -8.0f, -4.0f, 0.0f, 8.0f, 12.0f };
    final static String[] toyNames = new String[] { "none", "toy_treasure", "toy_cannon", "toy_column", "toy_anchor", "toy_divemask", "toy_sub" };

    /**
     * 36 with the list above. createFishDialog needs ids fishselect_button1 to fishselect_button36
     * in the fishselect layout.
     */
    final static int fishCount = fishNames.length;

	// =====================================================================================================
	// Member Attributes
	// =====================================================================================================
	int bubblerMode = 2;
	int lightLevel = 1;
	int backgroundIndex = 0; // 1st background image in list
	int toyIndex = 0; // no special "toy"
	SharedPreferences prefs;

    // Controls & listeners
    PreviewSurfaceView gameView;
    /**
     * Static, so this scene and context are shared by every instance of this activity.
     */
    private static AquariumScene sceneSettings;
    private static Context appContext;
    LightModeListener lightListener;
    BubblerModeListener bubblerListener;
    BackgroundToggleListener backgroundListener;
    ClickActionListener customBgListener;
    PreviousBackgroundListener bgPrevListener;
    NextBackgroundListener bgNextListener;
    ImagePreference backgroundPicker;
    FishToggleListener fishListener;
    FishButtonListener fishButtonListener;
    PropsToggleListener propsListener;
    RandomPlantsListener plantsListener;
    ToyButtonListener toysListener;
    FishSelectListener fishDialogListener;

	// -----------------------------------------------------------------------------------------------------
	// Accessors / Mutators
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Return the resource ID for a thumbnail for a given fish ID index.
	 * 
	 * @param fishIndex Index of the fish to be painted, -1 means none, -2 means random
	 * @return Resource ID, or -1 if the index is past the end of the fish list.
	 */
	final int thumbResourceId(int fishIndex) {
		// Stays -1 for a non-negative index past the end of fishNames.
		int result = -1;
		Resources res = getResources();

		if (fishIndex >= 0) {
			if (fishIndex < fishNames.length)
				result = res.getIdentifier("thumb_" + fishNames[fishIndex], "drawable", "valrarix.aquarium");
		} else {
			// Any negative value other than -1 or -2 also gets the "none" thumbnail.
			if (fishIndex == -1)
				result = R.drawable.thumb_none;
			else if (fishIndex == -2)
				result = R.drawable.thumb_rand;
			else
				result = R.drawable.thumb_none;
		}

		return result;
	}

	// -----------------------------------------------------------------------------------------------------
	// Private Methods
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Start the preview scene background drawing.
	 */
	private void startScene() {
	    gameView.resumeRendering();
	}
	
	/**
	 * Create the dialog for choosing a fish.
	 */
	private Dialog createFishDialog() {
		// Create dialog with attached event listeners for all the buttons.
		Dialog dbox = new Dialog(this);

		// Window features must be requested before setContentView, or Android throws.
		dbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dbox.setContentView(R.layout.fishselect);

		// Wire up the click listener
		fishDialogListener = new FishSelectListener(this, dbox);

		Resources res = getResources();
		ImageButton btn;

		String buttName;
		for (int fishIndex = 0; fishIndex < fishCount; fishIndex++) {
			// Button ids are 1-based: fish index 0 maps to fishselect_button1.
			buttName = "fishselect_button" + (fishIndex + 1);
			// A missing id makes getIdentifier return 0 and findViewById return null, so the next
			// line throws.
			btn = (ImageButton) dbox.findViewById(res.getIdentifier(buttName, "id", "valrarix.aquarium"));
			btn.setOnClickListener(fishDialogListener);
		}

		// Set the "extra" buttons - none and random
		btn = (ImageButton) dbox.findViewById(res.getIdentifier("fishselect_buttonnone", "id", "valrarix.aquarium"));
		btn.setOnClickListener(fishDialogListener);
		btn = (ImageButton) dbox.findViewById(res.getIdentifier("fishselect_buttonrand", "id", "valrarix.aquarium"));
		btn.setOnClickListener(fishDialogListener);
		return dbox;
	}

	// -----------------------------------------------------------------------------------------------------
	// Public Methods
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Load preferences into the member fields and set up the custom background picker.
	 */
	public void loadPreferences() {
		// Load the general wallpaper preferences into member variables used by activity controls.

		String itemValue = "";
		int n;

		// Get bubbler
		itemValue = prefs.getString("pref_bubblermode", "2");
		// Stored as a string. parseInt throws NumberFormatException if the stored text is not a
		// number.
		this.bubblerMode = Integer.parseInt(itemValue);

		// Get light
		itemValue = prefs.getString("pref_light", "1");
		this.lightLevel = Integer.parseInt(itemValue);

		// Check if we have a special background texture ID selected, set the index to that one
		String bgID = prefs.getString("pref_background", "bg3");
		// The default "bg3" gives index 2. An unknown name leaves backgroundIndex at its current
		// value, 0 at first.
		for (n = 0; n < backgroundNames.length; n++)
			if (backgroundNames[n].contentEquals(bgID)) {
				this.backgroundIndex = n;
				break;
			}

		// Check if we have a special "toy" selected
		String selToy = prefs.getString("pref_toy", "none");
		// An unknown toy name leaves toyIndex unchanged, 0 ("none") at first.
		for (n = 0; n < toyNames.length; n++)
			if (toyNames[n].contentEquals(selToy)) {
				this.toyIndex = n;
				break;
			}

		// Custom photo background picker
		backgroundPicker = new ImagePreference(this);
		backgroundPicker.setKey("pref_custombg");
		backgroundPicker.setImageValue(prefs.getString("pref_custombg", ""));
		backgroundPicker.setAspectRatio(1.0f);
		backgroundPicker.setChooserTitle("Select Picture");
		backgroundPicker.setChooserToolTip(R.string.bg_bestresults);
		backgroundPicker.setActivityStarter(this);
		// onActivityResult forwards every result to this picker along with its request code.
		backgroundPicker.setRequestCode(1);

		// Listen for custom background changes
		backgroundPicker.setOnPreferenceChangeListener(new CustomBackgroundListener(this));
	}

	// -----------------------------------------------------------------------------------------------------
	// Override Methods
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Receive results from the Image Picker preference.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// backgroundPicker is set by loadPreferences during onCreate, so it is non-null here.
		this.backgroundPicker.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onCreate Activity lifecycle event. Inflates layout and attaches listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Store the application context for the engine.
		ContextHolder.setContext(this.getApplicationContext());

		// Inflate the custom layout for this settings screen
		setContentView(R.layout.customize);

		this.prefs = getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);

		// Load prefs.
		loadPreferences();

		if (gameView == null)
		{
		    // The application context is used so the static scene and view do not hold this
		    // activity.
		    appContext = getApplicationContext();
		    
	        // Create scene for the background of the preference controls
            sceneSettings = new AquariumScene(appContext);
            // The scene runs as a settings preview rather than as the live wallpaper.
            sceneSettings.setWallpaperMode(false);

            // Create view to paint backdrop
            gameView = new PreviewSurfaceView(appContext, sceneSettings);

            // Initialize the view
            gameView.initialize();
		}
		
		// Attach background view; drawing starts in onResume.
		ViewGroup myLayout = (ViewGroup) findViewById(R.id.gamesurfaceview);
		// Added paused; startScene resumes it in onResume, and onPause pauses it again.
		myLayout.addView(gameView);
		gameView.pauseRendering();

		// Wire up listeners for all UI controls
		Button b;

		// Add bubbler toggle listener
		b = (Button) this.findViewById(R.id.button_bubbler);
		this.bubblerListener = new BubblerModeListener(this);
		b.setOnClickListener(this.bubblerListener);

		// Add lighting toggle listener
		b = (Button) this.findViewById(R.id.button_light);
		this.lightListener = new LightModeListener(this);
		b.setOnClickListener(this.lightListener);

		// Add background toggle listener
		b = (Button) this.findViewById(R.id.button_background);
		this.backgroundListener = new BackgroundToggleListener(this);
		b.setOnClickListener(this.backgroundListener);

		// Add custom bg action button listener
		b = (Button) this.findViewById(R.id.button_bgcustom);
		this.customBgListener = new ClickActionListener(this);
		b.setOnClickListener(this.customBgListener);

		// Add background prev listener
		b = (Button) this.findViewById(R.id.button_bgprev);
		this.bgPrevListener = new PreviousBackgroundListener(this);
		b.setOnClickListener(this.bgPrevListener);

		// Add background next listener
		b = (Button) this.findViewById(R.id.button_bgnext);
		this.bgNextListener = new NextBackgroundListener(this);
		b.setOnClickListener(this.bgNextListener);

		// Add fish toggle listener
		b = (Button) this.findViewById(R.id.button_fish);
		this.fishListener = new FishToggleListener(this);
		b.setOnClickListener(this.fishListener);

		// Add props toggle listener
		b = (Button) this.findViewById(R.id.button_props);
		this.propsListener = new PropsToggleListener(this);
		b.setOnClickListener(this.propsListener);

		// Add plants toggle listener
		b = (Button) this.findViewById(R.id.button_plants);
		this.plantsListener = new RandomPlantsListener(this);
		b.setOnClickListener(this.plantsListener);

		// Add "anemones-only" listener
		b = (Button) this.findViewById(R.id.button_anemones);
		// The anemones button shares the plants listener, which must tell the two buttons apart by
		// the clicked view.
		b.setOnClickListener(this.plantsListener);

		// Add "toy" toggle listener
		b = (Button) this.findViewById(R.id.button_toys);
		this.toysListener = new ToyButtonListener(this);
		b.setOnClickListener(this.toysListener);

		// Wire up fish buttons to click listeners
		ImageButton ib;
		// All 14 slot buttons, fish0 to fish13, share one listener.
		this.fishButtonListener = new FishButtonListener(this);
		ib = (ImageButton) findViewById(R.id.button_fish0);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish1);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish2);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish3);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish4);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish5);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish6);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish7);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish8);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish9);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish10);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish11);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish12);
		ib.setOnClickListener(this.fishButtonListener);
		ib = (ImageButton) findViewById(R.id.button_fish13);
		ib.setOnClickListener(this.fishButtonListener);

		// Populate fish slot buttons
		this.fishButtonListener.loadFishSlots(prefs);

		// Default collapsed sections
		LinearLayout propsDetails = (LinearLayout) this.findViewById(R.id.PropsDetailedLayout);
		// The props, fish and background detail sections start collapsed.
		propsDetails.setVisibility(View.GONE);
		LinearLayout fishDetails = (LinearLayout) this.findViewById(R.id.FishDetailedLayout);
		fishDetails.setVisibility(View.GONE);
		LinearLayout bgDetails = (LinearLayout) this.findViewById(R.id.BackgroundDetailedLayout);
		bgDetails.setVisibility(View.GONE);
	}

	/**
	 * Create an appropriate dialog for the ID specified. onCreateDialog should be registered for/called from showDialog.
	 * 
	 * @param dbID Dialog ID to create.
	 * @return Dialog that was created, or null if was unable to make a dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int dbID) {
		Dialog dbox = null;

		switch (dbID) {
		// This id must match the one passed to showDialog. Any other id returns null.
		case 101: // Show fish dialog box
			dbox = createFishDialog();
			break;
		}

		return dbox;
	}

	/**
	 * Detach the background surface painter
	 */
	@Override
	protected void onDestroy() {
		ViewGroup myLayout = (ViewGroup) findViewById(R.id.gamesurfaceview);
        // The view is detached from the layout, released and cleared on every destroy: a new
        // instance, after a rotation too, builds its own.
        myLayout.removeView(gameView);
        
        gameView.release();
        gameView = null;

		super.onDestroy();
	}

	/**
	 * Pause the background 3D scene when out of focus.
	 */
	@Override
	public void onPause() {
		super.onPause();
		gameView.pauseRendering();
	}

	/**
	 * Resume background 3D scene when the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.startScene();
	}

	/**
	 * Handle general key press handler for all such device keys on this view
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean keyHandled = false;

		switch (keyCode) {
		// Back/cancel
		case KeyEvent.KEYCODE_BACK:
			// finish() will result in onDestroy method being called also
			Log.v("aquarium", "Aquarium Settings exiting!");
			// Back is consumed here and returns true, so the default back handling does not also
			// run.
			finish();
			keyHandled = true;
			break;
		default:
			keyHandled = super.onKeyDown(keyCode, msg);
			break;
		}

		return keyHandled;

	}
}
