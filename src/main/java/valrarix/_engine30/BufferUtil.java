package valrarix._engine30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class BufferUtil {
	/**
	 * The Clock's frameInfo of the scene that drew last.
	 */
	static float[] sceneData = new float[2];

	public static FloatBuffer newFloatBuffer(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static IntBuffer newIntBuffer(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}

	/**
	 * Reads the curve at t in [0, 1], its points evenly spaced and blended linearly.
	 */
	public static float sampleCurve(float t, float[] curve) {
		float position = Math.max(0f, Math.min(1f, t)) * (curve.length - 1);
		int low = (int) position;
		int high = Math.min(low + 1, curve.length - 1);
		float fraction = position - low;
		return curve[low] * (1 - fraction) + curve[high] * fraction;
	}

	/**
	 * Moves current toward target by rate * deltaTime of the gap, never past it.
	 */
	public static float smoothTowards(float target, float current, float rate, float deltaTime) {
		return current + (target - current) * Math.min(1f, rate * deltaTime);
	}

	/**
	 * Hands the frame's time to what reads it between frames, such as Oscillator.
	 */
	public static void setSceneData(String name, float[] frameInfo) {
		sceneData = frameInfo;
	}
}
