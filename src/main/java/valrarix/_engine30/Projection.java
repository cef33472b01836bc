package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A camera: where it looks from and to (lookAt) and its lens (perspective). The aspect ratio comes
 * from the surface through RenderContext.setProjection. A wide surface takes fovy across its
 * height; a narrow one across its width, so a portrait screen is not a keyhole.
 */
public class Projection {
	/**
	 * The camera's heading: yaw is the angle of its look direction from +x toward +y, in degrees.
	 */
	public static class Orientation {
		float yaw;

		public float getYaw() {
			return yaw;
		}
	}

	private final Matrix4 viewMatrix = new Matrix4();
	final float[] projectionMatrix = new float[16];
	private final Vector3 eye = new Vector3();
	private final Orientation orientation = new Orientation();
	private float fovy = 45, near = 1, far = 100, aspect = 1;
	private boolean wide = true;

	/**
	 * type 1 is a perspective camera, the only kind there is.
	 */
	public Projection(int type) {
	}

	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX,
			float upY, float upZ) {
		eye.set(eyeX, eyeY, eyeZ);
		orientation.yaw = Vector3.angle(centerX - eyeX, centerY - eyeY);
		Matrix.setLookAtM(viewMatrix.m, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public void perspective(float fovy, float near, float far) {
		this.fovy = fovy;
		this.near = near;
		this.far = far;
		update();
	}

	public void setWide(boolean wide) {
		this.wide = wide;
		update();
	}

	void setAspect(float aspect) {
		this.aspect = aspect;
		update();
	}

	private void update() {
		float verticalFov = fovy;
		if (!wide)
			verticalFov = (float) Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(fovy) / 2) / aspect));
		Matrix.perspectiveM(projectionMatrix, 0, verticalFov, aspect, near, far);
	}

	public Matrix4 getViewMatrix() {
		return viewMatrix;
	}

	public Vector3 getPosition() {
		return eye;
	}

	public Orientation getOrientation() {
		return orientation;
	}
}
