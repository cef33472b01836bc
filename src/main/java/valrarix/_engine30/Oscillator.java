package valrarix._engine30;

public final class Oscillator {
	/**
	 * A sine wave between min and max at frequency cycles per second, read at the time of the
	 * current frame (BufferUtil.setSceneData). phase is in cycles.
	 */
	public static float wave(float min, float max, float phase, float frequency) {
		double cycles = BufferUtil.sceneData[0] * frequency + phase;
		return min + (max - min) * (0.5f + 0.5f * (float) Math.sin(cycles * 2.0 * Math.PI));
	}
}
