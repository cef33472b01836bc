/*
 * Holds one pooled particle's motion, scale, spin and color, which its owning emitter resets,
 * prepares and then steps each frame. advance blends each start/end pair by t = age / lifetime,
 * moves position by the blended velocity, and clears alive once age passes lifetime. Colors come
 * from the emitter's start/end pair or ramp when its colorsDirty flag is set, and colorKeys take
 * precedence over both. render pushes the current state as uniforms and draws the batch once.
 */
package valrarix._engine30;

public class Particle {
	final ParticleEmitter owner; 
	
	public Vector3 startVelocity = new Vector3(), endVelocity = new Vector3();
	public Vector3 startScale = new Vector3(), endScale = new Vector3();
	public float startSpin, endSpin, spinSpeed;
	public float lifetime;
	
	/**
	 * important: if this is null, the emitter's colors will be used 
	 */
	public Color4[] colorKeys = null;
	
	public boolean alive = false;
	
	protected Vector3 scale = new Vector3(1,1,1);
	protected Color4 color = new Color4(1,1,1,1);
	protected Vector3 position = new Vector3(0,0,0);
	protected float spin = 0;
	/**
	 * Allocated by reset only when the owner has a trail, so it stays null otherwise; trail code
	 * must check hasTrail first.
	 */
	protected Vector3 trailPosition;
	
	public float fadeThreshold = 0.75f;
	
	private boolean spinInterpolates = false, scaleInterpolates = false;
	
	protected float age = 0;
	
	public Particle (ParticleEmitter owner) {
		this.owner = owner;
	}
	
	/**
	 * Leaves color, spinSpeed, colorKeys and fadeThreshold as the previous use left them; spin is
	 * recomputed later by prepare or advance.
	 */
	void reset() {
		position.set(0, 0, 0);
		age = 0;
		startVelocity.set(0,0,0);
		endVelocity.set(0,0,0);
		startScale.set(1,1,1);
		endScale.set(1,1,1);
		scale.set(1,1,1);
		startSpin = 0;
		endSpin = 0;
		lifetime = 1f;
		if (owner.hasTrail) {
			if (trailPosition == null) {
				trailPosition = new Vector3();
			} else {
				trailPosition.set(0, 0, 0);
			}
		}
	}
	
	public void render(
			RenderContext rc,
			ShaderProgram program,
			DrawBatch batch) {
		program.setUniform(32, position);
		program.setUniform(42, color);
		program.setUniform(34, scale);
		program.setUniform(35, spin);
		batch.draw();
	}
	
	public boolean advance(float deltaTime) {
		boolean result = false;
		age += deltaTime;
		if (age > lifetime) {
			alive = false;
		}
		else {
			// Example: age 0.5 of lifetime 2 gives t 0.25, so each blended value is three quarters
			// start and one quarter end.
			float t = age / lifetime, nt = (1-t);
			if (owner.colorsDirty) {
				if (owner.colorRamp == null) {
					color.x = nt * owner.startColor.x + t * owner.endColor.x;
					color.y = nt * owner.startColor.y + t * owner.endColor.y;
					color.z = nt * owner.startColor.z + t * owner.endColor.z;
					color.w = nt * owner.startColor.w + t * owner.endColor.w;
				} else {
					ParticleEmitter.interpolateColor(
						color, t, owner.colorRamp);
				}
			}
			if (colorKeys != null) {
				// if the per-particle keys have been set at all, 
				// use them regardless of owner. 
				ParticleEmitter.interpolateColor(color,t,colorKeys);
			}
			if (scaleInterpolates) {
				scale.x = nt * startScale.x + t * endScale.x;
				scale.y = nt * startScale.y + t * endScale.y;
				scale.z = nt * startScale.z + t * endScale.z;
			}
			if (spinInterpolates) {
				spin = nt * startSpin + t * endSpin;
			}
			else {
				// With equal start and end spin, prepare seeded spin with startSpin, and it then
				// grows by spinSpeed per unit of deltaTime.
				spin = spin + spinSpeed * deltaTime;
			}
			{
				float vx = nt * startVelocity.x + t * endVelocity.x;
				float vy = nt * startVelocity.y + t * endVelocity.y;
				float vz = nt * startVelocity.z +  t * endVelocity.z;
				position.x += vx * deltaTime;
				position.y += vy * deltaTime;
				position.z += vz * deltaTime;
			}
			if (owner.hasTrail) {
				// The trail point stays put until t passes fadeThreshold; at t 0.9 with threshold
				// 0.75, t2 is 0.15 and the point moves at the velocity blended with that weight,
				// so it lags the particle.
				float t2 = (age / lifetime) - fadeThreshold, nt2 = (1-t2);
				if (t2 > 0) {
					float vx = nt2 * startVelocity.x + t2 * endVelocity.x;
					float vy = nt2 * startVelocity.y + t2 * endVelocity.y;
					float vz = nt2 * startVelocity.z + t2 * endVelocity.z;
					trailPosition.x += vx * deltaTime;
					trailPosition.y += vy * deltaTime;
					trailPosition.z += vz * deltaTime;
				}
			}
			
			result = true;
		}
		
		return result;
	}
	
	public Vector3 getPosition() {
		return position;
	}
	
	/**
	 * Before spawning the particle, optimization calculations should 
	 * be run. This method should be called for all particles immediately 
	 * before spawn. 
	 */
	public void prepare () {
		if (startSpin != endSpin) {
			spinInterpolates = true;
		}
		else {
			spinInterpolates = false;
			spin = startSpin;
		}
		// When both ends are exactly one, scale stays at the (1,1,1) that reset set.
		if (startScale.x == 1 &&  startScale.y == 1 && startScale.z == 1 && 
				endScale.x == 1 && endScale.y == 1 && endScale.z == 1) {
			scaleInterpolates = false;
		}
		else {
			scaleInterpolates = true;
		}
	}
}
