package valrarix._engine30;

/**
 * Four floats x, y, z and w: a colour (red, green, blue, alpha), an axis and angle, or a
 * quaternion (see QuaternionMath).
 */
public class Color4 {
	public float x, y, z, w;

	/**
	 * Opaque white.
	 */
	public Color4() {
		set(1, 1, 1, 1);
	}

	public Color4(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	public Color4(Color4 c) {
		set(c);
	}

	public void set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Color4 c) {
		set(c.x, c.y, c.z, c.w);
	}

	public void set(Vector3 v, float w) {
		set(v.x, v.y, v.z, w);
	}
}
