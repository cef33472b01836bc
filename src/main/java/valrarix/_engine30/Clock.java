package valrarix._engine30;

import android.os.SystemClock;

/**
 * Measures the time between frames on SystemClock. A frame counts at most maxStep seconds, so a
 * pause does not send everything flying at the next frame.
 */
public class Clock {
	static final float maxStep = 0.1f;
	private long lastTick = -1;
	/**
	 * Seconds since the previous tick; 0 at the first.
	 */
	public float elapsed = 0;
	/**
	 * Total seconds played, and elapsed.
	 */
	public final float[] frameInfo = new float[2];

	public void tick() {
		long now = SystemClock.uptimeMillis();
		elapsed = lastTick < 0 ? 0 : Math.min(maxStep, (now - lastTick) / 1000f);
		lastTick = now;
		frameInfo[0] += elapsed;
		frameInfo[1] = elapsed;
	}
}
