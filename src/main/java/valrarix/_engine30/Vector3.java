package valrarix._engine30;

import android.util.FloatMath;

/**
 * A point or direction in the scene. The mutators change this vector in place and return nothing.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3(Vector3 v) {
		set(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3 v) {
		set(v.x, v.y, v.z);
	}

	/**
	 * Sets all three components to s.
	 */
	public void set(float s) {
		set(s, s, s);
	}

	public void add(Vector3 v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void subtract(Vector3 v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void scale(float s) {
		x *= s;
		y *= s;
		z *= s;
	}

	public float length() {
		return FloatMath.sqrt(x * x + y * y + z * z);
	}

	/**
	 * A zero vector stays zero.
	 */
	public void normalize() {
		float length = length();
		if (length > 0)
			scale(1f / length);
	}

	public float dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float distanceTo(float px, float py, float pz) {
		float dx = px - x, dy = py - y, dz = pz - z;
		return FloatMath.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * out may be the same object as a or b.
	 */
	public static void cross(Vector3 out, Vector3 a, Vector3 b) {
		out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static float distance(Vector3 a, Vector3 b) {
		return a.distanceTo(b.x, b.y, b.z);
	}

	/**
	 * Angle of the direction (dx, dz) from the +x axis toward +z, in degrees within [-180, 180].
	 */
	public static float angle(float dx, float dz) {
		return (float) Math.toDegrees(Math.atan2(dz, dx));
	}
}
