package valrarix._engine30;

/**
 * Plays the frames first to last over seconds, looping or stopping on the last. It stands still
 * until start or restart.
 */
public class Animation {
	final int first, last;
	final float duration;
	final boolean loop;
	float time = 0;
	boolean playing = false;

	public Animation(int first, int last, float seconds, boolean loop) {
		this.first = first;
		this.last = last;
		this.duration = seconds;
		this.loop = loop;
	}

	public void start() {
		playing = true;
	}

	public void restart() {
		time = 0;
		playing = true;
	}

	public void update(float deltaTime) {
		if (!playing)
			return;
		time += deltaTime;
		if (time >= duration) {
			if (loop) {
				time %= duration;
			} else {
				time = duration;
				playing = false;
			}
		}
	}

	/**
	 * Played fraction, from 0 to 1.
	 */
	public float getProgress() {
		return time / duration;
	}

	public float getDuration() {
		return duration;
	}

	private float framePosition() {
		return first + getProgress() * (last - first);
	}

	public int getFrame() {
		return (int) framePosition();
	}

	/**
	 * The frame blended toward: after the last comes the first while looping.
	 */
	public int getNextFrame() {
		int next = getFrame() + 1;
		if (next > last)
			next = loop ? first : last;
		return next;
	}

	public float getBlend() {
		return framePosition() - getFrame();
	}
}
