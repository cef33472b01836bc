package valrarix._engine30;

import java.util.ArrayList;

import android.opengl.Matrix;
import android.view.MotionEvent;

/**
 * Holds a scene's objects by group. Its methods are synchronized, since settings, touches and
 * feeding change the objects from the UI thread while the GL thread updates and draws them.
 */
public class EntityManager {
	private final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	private final float[] viewProjection = new float[16];
	private boolean drawn = false;
	SceneParams params;

	public synchronized void add(SceneObject object) {
		objects.add(object);
	}

	public synchronized int count(String group) {
		int count = 0;
		for (SceneObject object : objects)
			if (group.equals(object.group))
				count++;
		return count;
	}

	public synchronized SceneObject[] getGroup(String group) {
		ArrayList<SceneObject> result = new ArrayList<SceneObject>();
		for (SceneObject object : objects)
			if (group.equals(object.group))
				result.add(object);
		return result.toArray(new SceneObject[result.size()]);
	}

	public synchronized void clearGroup(String group) {
		for (int i = objects.size() - 1; i >= 0; i--)
			if (group.equals(objects.get(i).group))
				objects.remove(i);
	}

	/**
	 * Updates every object, then drops the destroyed ones.
	 */
	public synchronized void update(float deltaTime) {
		for (int i = 0; i < objects.size(); i++)
			objects.get(i).update(deltaTime);
		for (int i = objects.size() - 1; i >= 0; i--)
			if (objects.get(i).isDestroyed())
				objects.remove(i);
	}

	/**
	 * Draws every object and keeps the camera, for onTouch.
	 */
	public synchronized void draw(RenderContext renderContext) {
		System.arraycopy(renderContext.viewProjection, 0, viewProjection, 0, 16);
		drawn = true;
		for (int i = 0; i < objects.size(); i++)
			objects.get(i).render(renderContext);
	}

	/**
	 * On a touch down, tells the nearest touchable object whose size on screen covers the point
	 * (x, y) of a width by height screen, through the camera of the last draw.
	 */
	public synchronized void onTouch(float x, float y, int width, int height, int action) {
		if (action != MotionEvent.ACTION_DOWN || !drawn)
			return;
		float[] center = new float[4], edge = new float[4];
		SceneObject nearest = null;
		float nearestDepth = Float.MAX_VALUE, hitX = 0, hitY = 0;
		for (SceneObject object : objects) {
			if (!object.touchable)
				continue;
			Vector3 p = object.position;
			if (!project(center, p.x, p.y, p.z, width, height)
					|| !project(edge, p.x + Math.max(object.scale.x, object.scale.z), p.y, p.z, width, height))
				continue;
			float radius = Math.abs(edge[0] - center[0]);
			float dx = (x - center[0]) / radius, dy = (y - center[1]) / radius;
			if (dx * dx + dy * dy <= 1 && center[3] < nearestDepth) {
				nearest = object;
				nearestDepth = center[3];
				hitX = dx;
				hitY = dy;
			}
		}
		if (nearest != null)
			nearest.onTouch(hitX, hitY, 0, 0);
	}

	/**
	 * Screen x and y of a world point, and its depth in [3]; false behind the camera.
	 */
	private boolean project(float[] out, float x, float y, float z, int width, int height) {
		Matrix.multiplyMV(out, 0, viewProjection, 0, new float[] { x, y, z, 1 }, 0);
		if (out[3] <= 0)
			return false;
		out[0] = (out[0] / out[3] + 1) * 0.5f * width;
		out[1] = (1 - out[1] / out[3]) * 0.5f * height;
		return true;
	}

	public synchronized void applyParams(SceneParams params) {
		this.params = params;
	}
}
