/*
 * Draws an aquarium scene each frame and keeps it in step with the "WallpaperPrefs" preferences.
 * onSharedPreferenceChanged turns those preferences into fields (speed, light mode, bubbler mode,
 * background key and layer flags) and into the fish, plant and toy groups held by entities.
 * onDrawFrame runs the clock, reloads models when backgroundChanged is set, and eases the camera
 * toward the tilt target. It then draws the background, updates and draws the entities, and
 * overlays bubbles and godrays with depth testing off. loadBackgroundPref must run before
 * loadToyPref, because the toy's z position depends on the background key.
 */
package valrarix.aquarium;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import valrarix._engine30.Animation;
import valrarix._engine30.BufferUtil;
import valrarix._engine30.Clock;
import valrarix._engine30.SceneObject;
import valrarix._engine30.EntityManager;
import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Projection;
import valrarix._engine30.SceneBase;
import valrarix._engine30.SceneParams;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Vector3;
import valrarix._engine30.Color4;

@SuppressLint("InlinedApi")
public class AquariumScene extends SceneBase implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Rebuilt in onSurfaceCreated, which disposes the previous instance first; only drawn when
	 * bubblerMode is 3.
	 */
	BubbleEmitter2 bubbleSystem;
	/**
	 * Set to clock.elapsed at the start of every frame and passed as the dt of every update in
	 * that frame.
	 */
	private float frameTime;
	/**
	 * Kept in [0, 1) by drawBubbles and sent to the bubble shader as a scroll offset.
	 */
	float bubblePhase = 0f;
	private float godrayPhase = 0f;
	private final Clock clock = new Clock();
    private final Projection camera = new Projection(1);
    /**
     * Only x moves, easing toward tiltTarget.x; updateCamera overwrites y and z every frame from
     * the aspect.
     */
    Vector3 eyePosition = new Vector3(0.0f, 0.0f, 0.0f);
    Vector3 tiltTarget = new Vector3(0.0f, 0.0f, 0.0f);
    EntityManager entities = new EntityManager();
    /**
     * Derived in loadSpeedPref as index * 0.33 + 0.33, so the indexes "0", "1" and "2" give 0.33,
     * 0.66 and 0.99.
     */
    float speedMultiplier = 1.0f;
    String background = "bg1";
    /**
     * 0 draws no bubbles, 1 draws the bubble column model only, 2 also draws bubbleEmitter, and 3
     * draws bubbleSystem in its place.
     */
    int bubblerMode = 2;
    /**
     * 0 draws no godrays, 1 draws one layer, and anything above 1 adds a second layer.
     */
    int lightMode = 1;
    
	/**
	 * loadBackgroundPref sets exactly one of these five flags; drawBackground tests them in a
	 * fixed order.
	 */
	boolean planeBackground = false;
    boolean curvedBackground = false;
    boolean layeredBackground3 = false;
    boolean layeredBackground9 = false;
    boolean layeredBackground10 = false;
    /**
     * Set when the background key changes; onDrawFrame then calls loadModels on the GL thread,
     * which clears it again.
     */
    boolean backgroundChanged = false;
    /**
     * Filled by pickRandomFish with the texture names of fish it switches to "fishrand".
     */
    private String[] randomFishNames = new String[16];

    BubbleEmitter bubbleEmitter = new BubbleEmitter();
    
    float sceneScale = 2.4f;
    
    /**
     * Static, so every scene instance shares it; applyBackgroundColor leaves it unchanged for keys
     * it does not list, such as bg10 or a custom background.
     */
    static Color4 backgroundColor = new Color4(1,1,1,1);

    /**
     * Matches only the exact name "jelly"; loadFishPref instead picks SwayingFish for any type
     * that contains "jelly".
     */
    public static boolean isJelly(String typeName) {
    	return typeName.contentEquals("jelly");
    }
	
	static final Vector3 emitterPosition = new Vector3(-6.0f, 16.0f, -18.0f);
	/**
	 * Passed to entities.applyParams after every preference load.
	 */
	private static SceneParams sceneParams = new SceneParams();
	
	/**
	 * Draws the bubble column model twice with additive blending (source alpha, one) and depth
	 * writes off. The second copy is narrowed to 0.7 in x and z on top of the first transform. The
	 * phase advances 1.15 per second and wraps at 1: from 0.8 with dt 0.5 it becomes 1.375, then
	 * 0.375.
	 */
	private void drawBubbles(float dt) {
		renderer.loadIdentity();
		renderer.translate(-6.0f, 8.0f, 0);
		renderer.scale(sceneScale, sceneScale, sceneScale);
		
		GlWrapper.gl.enable(GLES20.GL_BLEND);
		GlWrapper.gl.blendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		
		ShaderProgram shader = renderer.shaders.get("bubbles");
		renderer.useProgram(shader);
		GlWrapper.gl.depthMask(false);

		
		shader.setUniform(15, 0);
		renderer.textures.bind("bubbles");
		final float bubbleSpeed = 1.15f;
		bubblePhase += bubbleSpeed * dt;
		bubblePhase %= 1f;
		shader.setUniform(32, 0, 0, bubblePhase);
		renderer.drawModel(renderer.models.get("model_bubbles"));
		
		renderer.scale(.7f, 1f, .7f);
		renderer.drawModel(renderer.models.get("model_bubbles"));
		
		// Restores the blend function and depth writes that onDrawFrame sets for entity drawing.
		GlWrapper.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GlWrapper.gl.depthMask(true);
	}
	
	/**
	 * Adds an additive godray layer whose phase grows by dt and wraps at the constant below. When
	 * lightMode is above 1, a second layer is drawn 2 units further along z, at 0.6 width and
	 * twice the phase, using one-minus-destination-colour blending.
	 */
	private void drawGodrays(float dt) {
		godrayPhase = godrayPhase + dt;
		godrayPhase %= 94.24778f;

		renderer.loadIdentity();
		// On narrow views the rays sit 8 units lower in z, matching the camera's lower z there.
		if (isNarrow())
			renderer.translate(0, 16f, -8f);
		else
			renderer.translate(0, 16f, 0);

		renderer.scale(sceneScale, sceneScale, sceneScale);
		GlWrapper.gl.enable(GLES20.GL_BLEND);
		GlWrapper.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		ShaderProgram shader = renderer.shaders.get("godray");
		renderer.useProgram(shader);
		shader.setUniform(15, 0);
		renderer.textures.bind("godray");
		
		shader.setUniform(39, godrayPhase);
		renderer.drawModel(renderer.models.get("model_godray"));
		
		if (lightMode > 1) {
			GlWrapper.gl.blendFunc(GLES20.GL_ONE_MINUS_DST_COLOR, GLES20.GL_ONE);
			renderer.translate(0, 0, 2f);
			renderer.scale(.6f, 1f, 1f);
			shader.setUniform(39, godrayPhase * 2f);
			renderer.drawModel(renderer.models.get("model_godray"));
		}

		GlWrapper.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Moves the eye x by 3.5 * dt of the remaining gap to the target, so with dt 0.1, x 0 and
	 * target 7.2, a wide view moves to 2.52. Narrow views chase only 0.3 of the target and are
	 * clamped to ±2.16 (7.2 * 0.3); wide views are not clamped.
	 */
	private void updateCamera(float dt) {
		final float followSpeed = 3.5f;
		final float effectMultiplier = 0.3f;
		
		if (isNarrow())
			eyePosition.x += followSpeed * dt * ((tiltTarget.x * effectMultiplier) - eyePosition.x);
		else
			eyePosition.x += followSpeed * dt * (tiltTarget.x - eyePosition.x);
		
		float effectiveWorldWidth = 7.2f * effectMultiplier;
		if (isNarrow()) {
			if (eyePosition.x < 0 && eyePosition.x < -effectiveWorldWidth)
				eyePosition.x = -effectiveWorldWidth;
			else if (eyePosition.x > 0 && eyePosition.x > effectiveWorldWidth)
				eyePosition.x = effectiveWorldWidth;
		}
		if (isNarrow()) {
			eyePosition.y = -19.50f;
			eyePosition.z = -3.0f;
		} else {
			eyePosition.y = -39.0f;
			eyePosition.z = 0.0f;
		}
		// The eye looks along +y toward y = 16 at its own x and z, with +z as up, so tilting pans
		// the camera sideways.
		camera.lookAt(eyePosition.x, eyePosition.y, eyePosition.z, eyePosition.x, 16.0f, eyePosition.z, 0, 0, 1);
		camera.perspective(35.0f, 8, 400);
		camera.setWide(isWide());
	}
	
	/**
	 * Float.parseFloat throws NumberFormatException if the stored string is not a number; the same
	 * holds for the Integer.parseInt calls in the next two loaders.
	 */
	private void loadSpeedPref(SharedPreferences sharedPreferences) {
		float speedIndex = Float.parseFloat(sharedPreferences.getString("pref_speedmult", "0"));
		speedMultiplier = speedIndex * .33f + .33f;
	}
	
	private void loadBubblerModePref(SharedPreferences sharedPreferences) {
		bubblerMode = Integer.parseInt(sharedPreferences.getString("pref_bubblermode", "2"));
	}
	
	private void loadLightPref(SharedPreferences sharedPreferences) {
		lightMode = Integer.parseInt(sharedPreferences.getString("pref_light", "1"));
	}
	
	private void applyBackgroundColor() {
		if (background.contentEquals("bg1")) {
			backgroundColor.set(1, 1, 1, 1);
		} else if (background.contentEquals("bg2")) {
			backgroundColor.set(1, 1, 1, 1);
		} else if (background.contentEquals("bg3")) {
			backgroundColor.set(.35f, .45f, .55f, 1);
		} else if (background.contentEquals("bg4")) {
			backgroundColor.set(1, 1, 1, 1);
		} else if (background.contentEquals("bg5")) {
			backgroundColor.set(.75f, .75f, 1f, 1);
		} else if (background.contentEquals("bg6")) {
			backgroundColor.set(1, 1, 1, 1);
		} else if (background.contentEquals("bg7")) {
			backgroundColor.set(.75f, .75f, .75f, 1);
		} else if (background.contentEquals("bg8")) {
			backgroundColor.set(.65f, .85f, 1, 1);
		} else if (background.contentEquals("bg9")) {
			backgroundColor.set(1, 1, 1, 1);
		}
	}
	
	/**
	 * Creates one food per fish at y 10, with random x in ±11.88 and random z in 14 to 18. Fish
	 * are then handed foods in order, wrapping to the first food if there are more fish than
	 * foods. Food aimed at by a "fish9" or "fish33" mesh gets the shark texture, a reset rotation
	 * and double scale.
	 */
	private void dropFood() {
		// Only drop new food once all previous food is gone.
		if (entities.count("food") > 0)
			return;
		
		int foodCount = entities.count("fish");
		
		Food[] foods = new Food[foodCount];
		for (int i = 0; i < foods.length; i++) {
			float randomX = MathUtil.randomFloat(-11.88f, 11.88f);
			float randomZ = MathUtil.randomFloat(14f, 18f);
			Food food = new Food(new Vector3(randomX, 10f, randomZ));
			foods[i] = food;
			entities.add(food);
		}
		
		int targetIndex = 0;
		SceneObject[] fishes = entities.getGroup("fish");
		for (int i = 0; i < fishes.length; i++) {
			if (targetIndex >= foods.length)
				targetIndex = 0;
			Fish fish = (Fish)fishes[i];
			fish.startFoodChase(foods[targetIndex]);
			if (fish.meshName.contentEquals("fish9") || fish.meshName.contentEquals("fish33")) {
				foods[targetIndex].textureName = "food_shark";
				foods[targetIndex].rotation.set(0, 1, 0, 0);
				foods[targetIndex].scale.set(2f);
			}
			targetIndex++;
		}
	}
	
	/**
	 * Registers this scene as the listener before the first load, so later preference writes reach
	 * onSharedPreferenceChanged.
	 */
	public AquariumScene(Context context) {
		super();
		// The empty key makes the first load include the fish group.
		SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(prefs, "");
	}
	
	/**
	 * Binds the texture named by background, then draws the model set chosen by the layer flags,
	 * scaled 1.2 times wider in x. Layered sets turn depth writes on and draw front, middle and
	 * back layers in that order. bg9 rebinds the "bg4" texture for its back layer, and the curved
	 * and plane models keep the caller's depth mask, which onDrawFrame leaves off.
	 */
	private void drawBackground() {
		renderer.loadIdentity();
		
		ShaderProgram shader = renderer.shaders.get("simple");
		renderer.useProgram(shader);
		shader.setUniform(15, 0);
		renderer.textures.bind(background);
		
		renderer.translate(0, 16.0f, 0f);
		
		renderer.scale(sceneScale * 1.2f, sceneScale,sceneScale);
		if (layeredBackground3) {
			GlWrapper.gl.depthMask(true);
			renderer.drawModel(renderer.models.get("bg3_fg"));
			renderer.drawModel(renderer.models.get("bg3_mg"));
			renderer.drawModel(renderer.models.get("bg3_bg"));
		} else if (layeredBackground9) {
			GlWrapper.gl.depthMask(true);
			renderer.drawModel(renderer.models.get("bg9_fg"));
			renderer.textures.bind("bg4");
			renderer.drawModel(renderer.models.get("bg9_bg"));
		} else if (layeredBackground10) {
			GlWrapper.gl.depthMask(true);
			renderer.drawModel(renderer.models.get("bg10_fg"));
			renderer.drawModel(renderer.models.get("bg10_mg"));
			renderer.drawModel(renderer.models.get("bg10_bg"));
		} else if (curvedBackground) {
			renderer.drawModel(renderer.models.get("curved_bg"));
		} else if (planeBackground) {
			renderer.drawModel(renderer.models.get("plane_16x16"));
		}
	}
	
	/**
	 * A fish is switched to the "fishrand" type only if it is non-null, has randomType set, and
	 * MathUtil.randomInt(0, 20) returns 0. Its previous texture name is saved first.
	 */
	private void pickRandomFish() {
		SceneObject[] fish = entities.getGroup("fish");
		int searchIndex = 0;
		for (int i = 0; i < fish.length; i++) {
			Fish currentFish = (Fish) fish[i];
			if (currentFish == null)
				continue;
			if (!currentFish.randomType)
				continue;
			if (MathUtil.randomInt(0, 20) != 0)
				continue;
			randomFishNames[searchIndex] = currentFish.textureName;
			searchIndex++;
			currentFish.setFishType("fishrand");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onTilt(float x, float y) {
		// Maps tilt x linearly so that 0 gives -7.2, 0.5 gives 0 and 1 gives 7.2.
		tiltTarget.x = -7.2f + 7.2f * x * 2.0f;
	}
	
	@Override
	public void onTouch(float x, float y, int action) {
		super.onTouch(x, y, action);
		entities.onTouch(x, y, getWidth(), getHeight(), action);
		// Each touch-down gives every fish a chance to wander, after entities has seen the touch
		// with the view size.
		if (action == MotionEvent.ACTION_DOWN) {
			SceneObject[] fish = entities.getGroup("fish");
			for (int i = 0; i < fish.length; i++) {
				((Fish)fish[i]).maybeWander();
			}
		}
		
	}

	/**
	 * For example, an empty custom background and a pref_background of "bg4" set background to
	 * "bg4" and select the curved model. A repeat of the same key leaves backgroundChanged
	 * untouched, so models are not reloaded.
	 */
	public void loadBackgroundPref(SharedPreferences sharedPreferences) {
		// Custom bg takes priority, if it's set.
		String bgpref = sharedPreferences.getString("pref_custombg", "");
		if (bgpref.contentEquals(""))
			bgpref = sharedPreferences.getString("pref_background", "bg3");
		if (!bgpref.contentEquals(background)) {
			background = bgpref;
			backgroundChanged = true;
		}

		if (TextUtils.equals(background, "bg3")) {
			layeredBackground3 = true;
			planeBackground = false;
			curvedBackground = false;
			layeredBackground9 = false;
			layeredBackground10 = false;
		} else if (TextUtils.equals(background, "bg4") ||
				   TextUtils.equals(background, "bg5")) {
			curvedBackground = true;
			planeBackground = false;
			layeredBackground3 = false;
			layeredBackground9 = false;
			layeredBackground10 = false;
		} else if (TextUtils.equals(background, "bg9")) {
			layeredBackground9 = true;
			planeBackground = false;
			layeredBackground3 = false;
			curvedBackground = false;
			layeredBackground10 = false;
		} else if (TextUtils.equals(background, "bg10")) {
			layeredBackground10 = true;
			planeBackground = false;
			curvedBackground = false;
			layeredBackground3 = false;
			layeredBackground9 = false;
		} else {
			planeBackground = true;
			curvedBackground = false;
			layeredBackground3 = false;
			layeredBackground9 = false;
			layeredBackground10 = false;
		}
		
		// Runs on every load, even when the key did not change.
		applyBackgroundColor();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pickRandomFish();
	}

	/**
	 * The toy group is cleared first, so at most one toy exists. The height (z) depends on the
	 * background, so loadBackgroundPref must run before this.
	 */
	public void loadToyPref(SharedPreferences sharedPreferences) {
		String toyName = sharedPreferences.getString("pref_toy", "none");
		entities.clearGroup("toy");
		if (!toyName.contentEquals("none")) {
			// The toy's z follows the background floor: -16.75 for bg4, -17.00 for bg5 and -15.25
			// for any other key.
			float posZ = -15.25f;
			if (background.contentEquals("bg4"))
				posZ = -16.75f;
			else if (background.contentEquals("bg5"))
				posZ = -17.00f;
			SceneObject toy;
			// Only "toy_sub" becomes a LitBubbler; every other toy name becomes a Bubbler at (4,
			// 12, posZ), using the name as both mesh and texture.
			if (toyName.contentEquals("toy_sub"))
				toy = new LitBubbler(4.0f, 12.0f, posZ);
			else
				toy = new Bubbler(4.0f, 12.0f, posZ);
			toy.rotation.set(0,0,1,45);
			toy.textureName = toyName;
			toy.meshName = toyName;
			toy.group = "toy";
			entities.add(toy);
			// Only the treasure toy gets an Animation, and, unlike the plants' animations, it is
			// not started here.
			if (toyName.contentEquals("toy_treasure"))
				toy.animation = new Animation(0, 39, 2f, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Rebuilds the plant group from a comma list of "x scale model" entries, skipping any entry
	 * without exactly three space-separated parts. The index i also counts skipped entries, so the
	 * third entry sits at y 2.0 whatever comes before it. Each plant gets a looping animation with
	 * a random duration of 4 to 7.5.
	 */
	public void loadPlantsPref(SharedPreferences sharedPreferences) {
		entities.clearGroup("plant");
		String plantPathPref = sharedPreferences.getString("pref_plants", "-8 0.65 plant5");
		String[] plantPaths = plantPathPref.split(",");
		for (int i = 0; i < plantPaths.length; i++) {
			String[] parts = plantPaths[i].split(" ");
			if (parts.length != 3)
				continue;
			float posX = Float.parseFloat(parts[0]);
			float scale = Float.parseFloat(parts[1]);
			String modelId = parts[2];
			// Each plant is placed a quarter unit lower than the one before it.
			float startY = 2.5f;
			float offset = .25f;
			TintAnimation plant = new TintAnimation();
			plant.position.set(posX, startY - (i * offset), -13.25f);
			plant.scale.set(scale, scale, scale);
			plant.textureName = modelId;
			plant.meshName = modelId;
			plant.animation = new Animation(0, 9, MathUtil.randomFloat(4.0f, 7.5f), true);
			plant.animation.start();
			plant.group = "plant";
			entities.add(plant);
		}
	}

	/**
	 * Runs on every new GL surface. It reloads all shaders, replaces bubbleSystem and reloads
	 * models, because GL objects from an earlier surface cannot be reused.
	 */
	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		renderer.shaders.load("simple", "simple_vs", "simple_ps");
		renderer.shaders.load("p_basic", "particle_basic_vs", "particle_basic_ps");
		
		renderer.shaders.load("p_attr", "particle_attr_vs", "particle_attr_ps");
		renderer.shaders.load("anim_tint", "animblended_vs", "tint_ps");
		renderer.shaders.load("fish", "animblended_vs", "fish_ps");
		renderer.shaders.load("tint", "simple_vs", "tint_ps");
		renderer.shaders.load("bubbles", "bubbles_vs", "simple_ps");
		renderer.shaders.load("godray", "godray_vs", "godray_ps");
		if (bubbleSystem != null)
			bubbleSystem.dispose();
		bubbleSystem = new BubbleEmitter2();
		loadModels();
	}
	
	/**
	 * Rebuilds the fish group from a comma list of "x z type" entries. The second field is used as
	 * z, and NaN values become 0. An empty slot written as " " splits into no parts, so it is
	 * skipped but still uses up its index. y is 10 - 0.65 * i, so the fourth entry (i = 3) sits at
	 * 8.05.
	 */
	public void loadFishPref(SharedPreferences sharedPreferences) {
		entities.clearGroup("fish");
		String fishPathPrefValue = sharedPreferences.getString("pref_fish", WallpaperSettings.fishPathSpec);
		String[] fishPaths = fishPathPrefValue.split(",");
		for (int i = 0; i < fishPaths.length; i++) {
			String[] parts = fishPaths[i].split(" ");
			if (parts.length != 3)
				continue;

			float posX = Float.parseFloat(parts[0]);
			float startY = 10f;
			float offset = .65f;
			float posZ = Float.parseFloat(parts[1]);
			if (Float.isNaN(posX))
				posX = 0f;
			if (Float.isNaN(posZ))
				posZ = 0f;
			String fishType = parts[2];
			
			Fish fish;
			if (fishType.contains("jelly"))
				fish = new SwayingFish(new Vector3(posX, startY - (i * offset), posZ), fishType);
			else
				fish = new Fish(new Vector3(posX, startY - (i * offset), posZ), fishType);
			fish.group = "fish";
			entities.add(fish);
		}
	}

	/**
	 * Clears only the depth buffer. The background is drawn with depth writes off, entities with
	 * blending on and depth writes on, and bubbles and godrays last with depth testing off, so
	 * they overlay everything.
	 */
	@Override
	public void onDrawFrame() {
		clock.tick();
		frameTime = clock.elapsed;
		BufferUtil.setSceneData("aquarium", clock.frameInfo);
		
		// A new background, such as a newly picked photo under a key used before, is loaded here on
		// the GL thread.
		if (backgroundChanged)
			loadModels();
		updateCamera(frameTime);
		renderer.setProjection(camera);
		GlWrapper.gl.disable(GLES20.GL_BLEND);
		GlWrapper.gl.depthMask(true);
		GlWrapper.gl.enable(GLES20.GL_DEPTH_TEST);
		GlWrapper.gl.clear(GLES20.GL_DEPTH_BUFFER_BIT);
		GlWrapper.gl.cullFace(GLES20.GL_BACK);
		
		GlWrapper.gl.depthMask(false);
		drawBackground();
		GlWrapper.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GlWrapper.gl.enable(GLES20.GL_BLEND);
		GlWrapper.gl.depthMask(true);

		entities.update(frameTime);
		entities.draw(renderer);

		GlWrapper.gl.disable(GLES20.GL_DEPTH_TEST);

		// bubblerMode 3 draws bubbleSystem and mode 2 draws bubbleEmitter; both modes also draw
		// the bubble column, as mode 1 does.
		if (bubblerMode > 0) {
			drawBubbles(frameTime);
			if (bubblerMode == 3) {
				bubbleSystem.update(frameTime);
				bubbleSystem.drawAt(renderer, emitterPosition);
			}
			else if (bubblerMode > 1) {
				bubbleEmitter.update(frameTime);
				bubbleEmitter.drawAt(renderer, emitterPosition);
			}
		}
		if (lightMode > 0)
			drawGodrays(frameTime);
	}
	
	@Override
	public float getFrameRate() {
		return 30.f;
	}

	/**
	 * Runs for every changed key, rebuilding plants and the toy each time. The fish group is
	 * rebuilt only for pref_fish or for the constructor's "" key, which matches by reference
	 * because string literals are interned.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		loadSpeedPref(sharedPreferences);
		loadLightPref(sharedPreferences);
		loadBubblerModePref(sharedPreferences);
		loadBackgroundPref(sharedPreferences);
		if (key == "" || key.contentEquals("pref_fish"))
			loadFishPref(sharedPreferences);
		loadPlantsPref(sharedPreferences);
		loadToyPref(sharedPreferences);
		entities.applyParams(sceneParams);
	}

	public void spawnFish() {
		dropFood();
	}

	/**
	 * Called from onSurfaceCreated and, after a background change, from onDrawFrame. Clearing
	 * backgroundChanged here stops the reload from repeating on the next frame.
	 */
	public void loadModels() {
		renderer.models.load("plant1");
		renderer.models.load("plant2");
		renderer.models.load("plant3");
		renderer.models.load("plant4");
		renderer.models.load("plant5");
		renderer.models.load("plant6");
		renderer.textures.load("food", false);
		renderer.textures.preload("godray");
		renderer.models.load("model_godray");
		renderer.textures.load("bubbles", false);
		renderer.textures.load("bubble_single", false);
		renderer.models.load("model_bubbles");
		renderer.models.load("plane_16x16");
		renderer.models.load("bg3_bg");
		renderer.models.load("bg3_mg");
		renderer.models.load("bg3_fg");
		renderer.textures.preload(background);
		backgroundChanged = false;
	}
}
