package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A 4x4 column-major matrix, as GL takes it. translate, scale and rotate multiply on the right, so
 * the last one called applies to the model first.
 */
public class Matrix4 {
	public final float[] m = new float[16];

	public Matrix4() {
		setIdentity();
	}

	public void setIdentity() {
		Matrix.setIdentityM(m, 0);
	}

	public void set(Matrix4 other) {
		System.arraycopy(other.m, 0, m, 0, 16);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(m, 0, x, y, z);
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(m, 0, x, y, z);
	}

	/**
	 * Turns by degrees about the axis (x, y, z).
	 */
	public void rotate(float degrees, float x, float y, float z) {
		if (x != 0 || y != 0 || z != 0)
			Matrix.rotateM(m, 0, degrees, x, y, z);
	}

	public void getTranslation(Vector3 out) {
		out.set(m[12], m[13], m[14]);
	}

	/**
	 * out may be the same object as in.
	 */
	public static void invert(Matrix4 out, Matrix4 in) {
		float[] result = new float[16];
		Matrix.invertM(result, 0, in.m, 0);
		System.arraycopy(result, 0, out.m, 0, 16);
	}
}
