package valrarix._engine30;

import java.util.Random;

public final class MathUtil {
	public static final Random random = new Random();

	/**
	 * A float from min up to max.
	 */
	public static float randomFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * An int from min up to max - 1: max is left out, so an array length can be given.
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min);
	}
}
