package valrarix._engine30;

/**
 * A thing in the scene: where it is, how it moves and what it is drawn with. rotation holds an axis
 * in x, y, z and an angle in degrees in w.
 */
public class SceneObject {
	private static final Matrix4 tmpMatrix = new Matrix4();

	public Vector3 position = new Vector3();
	public Vector3 velocity = new Vector3();
	public Vector3 scale = new Vector3(1, 1, 1);
	public Color4 rotation = new Color4(0, 0, 1, 0);
	public Color4 color = new Color4(1, 1, 1, 1);
	public String group = "";
	public String meshName, textureName, shaderName = "simple";
	public Animation animation;
	public ObjectDrawer drawer;
	public boolean touchable = false;
	/**
	 * Seconds since the object was made.
	 */
	public float age = 0;
	private boolean destroyed = false;

	public void update(float deltaTime) {
		age += deltaTime;
		position.x += velocity.x * deltaTime;
		position.y += velocity.y * deltaTime;
		position.z += velocity.z * deltaTime;
		if (animation != null)
			animation.update(deltaTime);
	}

	public void render(RenderContext renderContext) {
		draw(renderContext, meshName, textureName, shaderName, animation, drawer);
	}

	/**
	 * Draws the mesh at this object's transform, at the animation's frames when one is given. A
	 * null drawer sets no uniforms of its own.
	 */
	protected void draw(RenderContext renderContext, String mesh, String texture, String shader, Animation animation,
			ObjectDrawer drawer) {
		ShaderProgram program = renderContext.shaders.get(shader);
		renderContext.useProgram(program);
		applyTransform(renderContext);
		program.setUniform(15, 0);
		renderContext.textures.bind(texture);
		if (drawer != null)
			drawer.applyUniforms(renderContext, program);
		DrawBatch batch = renderContext.models.get(mesh);
		if (animation == null) {
			renderContext.drawModel(batch);
		} else {
			renderContext.updateMatrices();
			batch.begin(program, animation.getFrame(), animation.getNextFrame(), animation.getBlend());
			batch.draw();
			batch.end();
		}
	}

	/**
	 * Position, then rotation, then scale.
	 */
	protected void applyTransform(RenderContext renderContext) {
		tmpMatrix.setIdentity();
		tmpMatrix.translate(position.x, position.y, position.z);
		tmpMatrix.rotate(rotation.w, rotation.x, rotation.y, rotation.z);
		tmpMatrix.scale(scale.x, scale.y, scale.z);
		renderContext.setModelMatrix(tmpMatrix);
	}

	/**
	 * Called when a touch lands on this object; the arguments say where on it, from -1 to 1 across
	 * its size, and face is the side touched (0, the side facing the camera).
	 */
	protected void onTouch(float x, float y, float z, final int face) {
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
