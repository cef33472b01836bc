package valrarix._engine30;

/**
 * Places a new particle.
 */
public interface Mover {
	void initPosition(Vector3 position);
}
