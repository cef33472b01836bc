package valrarix._engine30;

/**
 * Places particles on the line through start and end, at a random distance from min to max along
 * it, measured in lengths of end - start.
 */
public class ParticleMover implements Mover {
	final Vector3 start, end;
	final float min, max;

	public ParticleMover(Vector3 start, Vector3 end, float min, float max) {
		this.start = start;
		this.end = end;
		this.min = min;
		this.max = max;
	}

	@Override
	public void initPosition(Vector3 position) {
		float t = MathUtil.randomFloat(min, max);
		position.set(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t, start.z + (end.z - start.z) * t);
	}
}
