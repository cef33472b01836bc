package valrarix._engine30;

/**
 * Sets a scene object's own shader uniforms just before it is drawn.
 */
public class ObjectDrawer {
	protected final SceneObject target;

	public ObjectDrawer(SceneObject target) {
		this.target = target;
	}

	public void applyUniforms(RenderContext renderContext, ShaderProgram program) {
	}
}
