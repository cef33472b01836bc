/*
 * Runs a fixed pool of particles: it spawns them on a jittered timer or in one burst, steps them,
 * animates a sprite frame and draws them. update counts the spawns it wants, reuses dead slots
 * through initParticle, prepare and a catch-up advance, and marks vertex data dirty while anything
 * is or was alive. draw either renders each live particle through a model batch or, with
 * useSharedBuffers, lazily builds four-vertex-per-particle arrays and an index buffer and issues
 * one glDrawElements from drawQuads or drawTrail. Particles read startColor, endColor, colorRamp
 * and colorsDirty directly, so updateColorFlag should follow any color change.
 */
package valrarix._engine30;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

@TargetApi(8)
public class ParticleEmitter {
	protected final Color4 startColor = new Color4(1,1,1,1), 
			endColor = new Color4(1,1,1,1);
	/**
	 * When set, it replaces the start/end pair for particles without colorKeys; interpolateColor
	 * spreads the particle's t across its entries.
	 */
	protected Color4[] colorRamp = null;
	
	protected String meshName = "plane_16x16", shaderName = "p_basic";
	protected String spriteName = "white_dot";
	
	/**
	 * Only used when draw gets a lookPoint; draw then rotates from this direction toward it, and
	 * null turns that rotation off.
	 */
	protected Vector3 baseDirection = null;
	
	// seconds between emissions. not used at all if burstCount > 0. 
	protected float emitInterval = 1;
	// maximum random offset applied to the spawn time
	protected float spawnJitter = 0.2f;
	
	// if non-zero, spawn this many particles all at once at the start. 
	protected int burstCount = 0;

	/**
	 * Half-widths of the uniform random spawn box, used only when mover is null; values at or
	 * below 0.01 place that axis at zero.
	 */
	protected float spreadX = 0, spreadY = 0, spreadZ = 0;
	protected Mover mover = null;
	
	// sprite animation: last frame index, speed in frames per second, starting frame
	protected int frameCount = 0;
	protected float framesPerSecond = 20;
	protected int frameOffset = 0;
	
	protected float elapsedTime = 0;
	protected boolean orientToDirection = false;
	
	/**
	 * update spawns only while this is true; a burst clears it, so each burst happens once until
	 * it is set again.
	 */
	public boolean spawnPending = true;
	public boolean hasTrail = false;
	
	/**
	 * spawnTimer accumulates time, and spawnTimerOffset is the current random jitter added to
	 * emitInterval before the next spawn.
	 */
	private float spawnTimer = 0, spawnTimerOffset = 0;
	
	// optimization: if both colors are white and there is no ramp, don't set per-particle colors. 
	boolean colorsDirty = true;
	
	protected int frameIndex = 0;
	private float frameTimer = 0;
	
	// draw every particle at once from the shared vertex buffers instead of one at a time
	protected boolean useSharedBuffers = false;
	
	/**
	 * Live particle count, kept by update alone: it goes up on each spawn and down when advance
	 * reports expiry.
	 */
	private int activeCount;
	/**
	 * Filled once by the constructor; slot i owns vertices 4i to 4i+3 and indices 6i to 6i+5 in
	 * the shared arrays.
	 */
	protected final Particle[] particles;
	
	/**
	 * Interpolates a color along the given ramp.
	 * @param out receives the resulting color
	 * @param fraction position along the ramp
	 * @param ramp the colors to interpolate between
	 */
	public static void interpolateColor(Color4 out, float fraction, Color4[] ramp) {
		// Example with three colors and fraction 0.75: index 2, realIndex 1.5, low 1, high 2 and
		// remainder 0.5, giving the midpoint of ramp[1] and ramp[2].
		int index = ramp.length - 1;
		float realIndex = fraction * index;
		int indexLow = (int)realIndex;
		int indexHigh = (int)realIndex + 1;
		// Clamping makes fraction 1 land on the last color with both ends equal; a one-color ramp
		// always returns that color.
		if (indexLow >= index) indexLow = index;
		if (indexHigh >= index) indexHigh = index;
		
		float remainder = realIndex - indexLow;
		
		Color4 colorLow = ramp[indexLow];
		Color4 colorHigh = ramp[indexHigh];
		
		float r = remainder, nr = 1 - remainder;
		
		out.x = r * colorHigh.x + nr * colorLow.x; 
		out.y = r * colorHigh.y + nr * colorLow.y; 
		out.z = r * colorHigh.z + nr * colorLow.z; 
		out.w = r * colorHigh.w + nr * colorLow.w; 
	}
	
	public ParticleEmitter () {
		// Both getParticleCount and createParticle are called here, so subclass overrides run
		// before the subclass's own field initializers.
		particles = new Particle[getParticleCount()];
		for (int i = 0; i < particles.length; i ++) {
			particles[i] = createParticle();
		}
	}
	
	private FloatBuffer positionBuffer, velocityBuffer, 
		texCoordBuffer, offsetBuffer, rotationBuffer, colorBuffer;
	private IntBuffer indexBuffer;
	private float[] vertexArray, velocityArray, texCoordArray, colorArray, rotationArray, offsetArray;
	private int[] indexArray;
	/**
	 * A value of -1 means no element buffer exists, and drawQuads and drawTrail then draw nothing.
	 */
	private int glBufferId = -1;
	
	private Vector3 origin;
	private Matrix4 modelMatrix;
	private Vector3 tempVector;
	
	/**
	 * Both the pool and the shared arrays are sized from this, so an override must return the same
	 * value every time.
	 */
	protected int getParticleCount () {
		return 32;
	}
	
	/**
	 * True until allocateBuffers builds the arrays and the GL buffer; releaseBuffers sets it again
	 * so the next shared draw rebuilds them.
	 */
	private boolean buffersStale = true;
	
	/**
	 * update sets this when particles are or were alive, and drawQuads or drawTrail clear it after
	 * rewriting the per-vertex arrays.
	 */
	protected boolean buffersDirty = true;
    
	/**
	 * Runs on every shared draw but works only when stale, and it needs a current GL context. With
	 * the default 32 particles it makes 384 position floats, 256 texture floats, 512 color floats
	 * and 192 indices.
	 */
	private void allocateBuffers () {
		if (buffersStale) {
			origin = new Vector3();
			modelMatrix = new Matrix4();
			
			int ct = getParticleCount();
			vertexArray = new float[ct * 4 * 3];
			texCoordArray = new float[ct * 4 * 2];
			offsetArray = new float[ct * 4 * 3];
			rotationArray = new float[ct * 4 * 1];
			colorArray = new float[ct * 4 * 4];
			indexArray = new int[ct * 6];
			
			positionBuffer = BufferUtil.newFloatBuffer(ct * 4 * 3);
			texCoordBuffer = BufferUtil.newFloatBuffer(ct * 4 * 2);
			offsetBuffer = BufferUtil.newFloatBuffer(ct * 4 * 3);
			rotationBuffer = BufferUtil.newFloatBuffer(ct * 4 * 1);
			colorBuffer = BufferUtil.newFloatBuffer(ct * 4 * 4);
			indexBuffer = BufferUtil.newIntBuffer(ct * 6);	
			
			// drawTrail reads the velocity data, so hasTrail must already be set when the buffers
			// are built.
			if (hasTrail) {
				velocityArray = new float[ct * 4 * 3];
				velocityBuffer = BufferUtil.newFloatBuffer(ct * 4 * 3);
			}
		
			
			for (int i = 0; i < particles.length; i ++) {
				int index = i * 4;
				for (int n = 0; n < 4; n ++) {
					// Two floats per vertex: for particle 1 at corner 2, index is 4 and uvIndex is
					// 8 + 4 = 12.
					int uvIndex = index * 2 + n * 2;
					switch (n) {
					case 0:
						texCoordArray[uvIndex + 0] = 1;
						texCoordArray[uvIndex + 1] = 1;
						break;
					case 1:
						texCoordArray[uvIndex + 0] = 1;
						texCoordArray[uvIndex + 1] = 0;
						break;
					case 2:
						texCoordArray[uvIndex + 0] = 0;
						texCoordArray[uvIndex + 1] = 0;
						break;
					case 3:
						texCoordArray[uvIndex + 0] = 0;
						texCoordArray[uvIndex + 1] = 1;
						break;
					}
				}
				
				int i6 = i * 6;
				// Each quad becomes triangles (0,1,3) and (3,1,2) offset by 4i; particle 2 uses
				// vertices 8 to 11.
				indexArray[i6 + 0] = index + 0;
				indexArray[i6 + 1] = index + 1;
				indexArray[i6 + 2] = index + 3;
				indexArray[i6 + 3] = index + 3;
				indexArray[i6 + 4] = index + 1;
				indexArray[i6 + 5] = index + 2;
			}
			
			// this just sets positions to zero.
			// the position buffer gets filled at draw time
			for (int i = 0; i < vertexArray.length; i ++) {
				vertexArray[i] = 0;
			}
			
			texCoordBuffer.put(texCoordArray);
			texCoordBuffer.rewind();
			
			indexBuffer.put(indexArray);
			indexBuffer.rewind();
			
			// The indices never change, so they are uploaded once with STATIC_DRAW, with the byte
			// size given as int count times 4.
			IntBuffer tempBuffer = BufferUtil.newIntBuffer(1);
			GlWrapper.gl.glGenBuffers(1, tempBuffer);
			glBufferId = tempBuffer.get(0);
			GlWrapper.gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 
					glBufferId);
			GlWrapper.gl.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 
					indexBuffer.capacity() * 4, indexBuffer, 
					GLES20.GL_STATIC_DRAW);
		}		
		buffersStale = false;
	}
	
	/**
	 * Particle state is untouched; only the vertex data goes, and buffersStale makes the next
	 * shared draw rebuild it.
	 */
	private void releaseBuffers () {
		if (glBufferId != -1) {
			IntBuffer tempBuffer = BufferUtil.newIntBuffer(1);
			tempBuffer.put(glBufferId);
			tempBuffer.rewind();
			GlWrapper.gl.glDeleteBuffers(1, tempBuffer);
		}
		
		positionBuffer = null;
		velocityBuffer = null;
		texCoordBuffer = null;
		offsetBuffer = null;
		rotationBuffer = null;
		colorBuffer = null;
		indexBuffer = null;
		
		vertexArray = null;
		velocityArray = null;
		texCoordArray = null;
		offsetArray = null;
		rotationArray = null;
		colorArray = null;
		indexArray = null;
		
		buffersStale = true;
	}

	public void dispose () {
		releaseBuffers();
	}
	
	/**
	 * Spawn counting happens first, then one pass over the pool that both advances live particles
	 * and fills dead slots, and finally the sprite frame and the dirty flag are updated.
	 */
	public void update(float deltaTime) {
		int lastActiveCount = activeCount;
		int desiredActiveCount = 0;
		
		if (spawnPending) {
			// The burst is capped by free slots in the pass below; any unfilled part of
			// desiredActiveCount is a local and is dropped.
			if (burstCount > 0) {
				desiredActiveCount = burstCount;
				spawnPending = false;
			}
			else if (activeCount < getParticleCount()) {
				// decide how many we want per-particle
				spawnTimer += deltaTime;
				// A long frame can spawn several: with interval 0.5, zero jitter and timer 1.2,
				// the loop runs twice and leaves 0.2.
				while (spawnTimer + spawnTimerOffset > emitInterval) {
					spawnTimer -= (emitInterval + spawnTimerOffset);
					spawnTimerOffset = MathUtil.randomFloat(-spawnJitter,spawnJitter);
					desiredActiveCount ++;
				}
			}
		}
		
		// Each slot is visited once, so a particle spawned in this pass gets only its catch-up
		// advance this frame, not deltaTime.
		for (int i = 0; i < particles.length; i ++) {
			Particle p = particles[i];
			if (p.alive) {
				if (!p.advance(deltaTime)) {
					activeCount --;
				}
			}
			else if (desiredActiveCount > 0) {
				float skip = 0f;
				// Spreads a multi-spawn frame back in time: with 3 pending and interval 0.5, the
				// first particle is advanced 1.0, the next 0.5 and the last 0. Burst particles all
				// start at age 0, and advance(0) still sets their initial color, scale and spin.
				if (desiredActiveCount > 1 && burstCount == 0) {
					skip = ((desiredActiveCount - 1) * emitInterval);
				}
				initParticle(p);
				p.prepare();
				p.advance(skip);
				activeCount ++;
				desiredActiveCount --;
			}
		}
		
		if (frameCount > 0) {
			frameTimer += deltaTime;
			// Frames run from 0 to frameCount inclusive: timer 0.37 at 20 fps gives 7, offset 2
			// gives 9, and with frameCount 7 that is 9 % 8 = 1.
			frameIndex = (int)(frameTimer * framesPerSecond);
			frameIndex += frameOffset;
			frameIndex %= frameCount + 1;
		}
		
		elapsedTime += deltaTime;
		
		// Checking lastActiveCount keeps the frame in which the last particle dies dirty, so its
		// quad is still collapsed.
		if (activeCount > 0 || lastActiveCount > 0) {
			buffersDirty = true;
		}
	}
	
	/**
	 * Only position and the alive flag are set here; update calls prepare right after, so
	 * velocity, scale, spin and lifetime must be in place by then to take effect.
	 */
	public void initParticle(Particle p) {
		p.reset();
		Vector3 position = p.getPosition();
		if (mover == null) {
			position.set(
					spreadX > 0.01f ? MathUtil.randomFloat(-spreadX,spreadX) : 0, 
					spreadY > 0.01f ? MathUtil.randomFloat(-spreadY,spreadY) : 0, 
					spreadZ > 0.01f ? MathUtil.randomFloat(-spreadZ,spreadZ) : 0);
		}
		else {
			mover.initPosition(position);
		}
		if (hasTrail) {
			// The trail point starts at the spawn point, so this copy must follow the placement
			// above.
			p.trailPosition.x = position.x;
			p.trailPosition.y = position.y;
			p.trailPosition.z = position.z;
		}
		p.alive = true;
	}
	
	protected void onPreDraw(RenderContext rc) {
		
	}
	
	public void draw(RenderContext rc, float worldX, float worldY, float worldZ, Vector3 lookPoint) {
		if (!useSharedBuffers) {
			DrawBatch batch = rc.models.get(meshName);
			ShaderProgram program = rc.shaders.get(shaderName);
			rc.useProgram(program);
			program.setUniform(15,0);
			rc.textures.bind(spriteName);
			rc.loadIdentity();
			// Rotations are issued before the translate in call order, and each needs its own
			// inputs to be present.
			if (lookPoint != null && baseDirection != null) {
				orientToward(rc,lookPoint);
			}
			if (orientToDirection) {
				float angle = rc.getCamera().getOrientation().getYaw();
				rc.rotate(angle - 90,0f,0f,1f);
			}
			rc.translate(worldX, worldY, worldZ);
			rc.updateMatrices();
			setupRender(rc,program,batch);
			// frameIndex selects the sprite frame for the whole batch; each live particle then
			// sets its own uniforms and draws.
			batch.begin(program, frameIndex, -1, 0f);
			for (int i = 0; i < particles.length; i ++) {
				Particle p = particles[i];
				if (p.alive) {
					p.render(rc,program,batch);
				}
			}
			batch.end();
			
			onPostDraw(rc);
		}
		else {
			// The shared path allocates lazily here, which is why the first shared draw must
			// happen with a GL context current.
			allocateBuffers();
			if (hasTrail) {
				drawTrail(rc,worldX,worldY,worldZ,lookPoint);
			}
			else {
				drawQuads(rc,worldX,worldY,worldZ,lookPoint);
			}
		}
	}
	
	/**
	 * Overriding this without calling super skips onPreDraw.
	 */
	protected void setupRender (RenderContext rc, ShaderProgram program, DrawBatch batch) {
		onPreDraw(rc);
	}
	
	public void drawAt(RenderContext rc, Vector3 v) {
		draw(rc,v.x,v.y,v.z,null);
	}
	
	/**
	 * v2 becomes the lookPoint, which orients the emitter only when baseDirection is set and
	 * useSharedBuffers is off.
	 */
	public void drawBetween(RenderContext rc, Vector3 v, Vector3 v2) {
		draw(rc,v.x,v.y,v.z,v2);
	}
	
	protected void onPostDraw(RenderContext rc) {
		
	}
	
	public void drawQuads (RenderContext rc, float worldX, float worldY, float worldZ, Vector3 lookPoint) {
		if (glBufferId != -1) {
			ShaderProgram program = rc.shaders.get(shaderName);
			rc.useProgram(program);
			rc.textures.bind(spriteName);
			rc.loadIdentity();
			rc.translate(worldX, worldY, worldZ);
			rc.updateMatrices();
			
			// The view matrix is copied, its translation is read into origin, the matrix is
			// translated by the negation and then inverted in place; the result goes to the
			// program as a uniform.
			modelMatrix.set(rc.getCamera().getViewMatrix());
			modelMatrix.getTranslation(origin);
			modelMatrix.translate(-origin.x, -origin.y, -origin.z);
			Matrix4.invert(modelMatrix, modelMatrix);
			
			program.setUniform(30,modelMatrix);
			
			// The arrays are rewritten only when dirty, but all four buffers are refilled and
			// rebound on every draw.
			if (buffersDirty) {
				for (int i = 0; i < particles.length; i ++) {
					Particle particle = particles[i];
					int b = i * 4;
					for (int n = 0; n < 4; n ++) {
						int ib = b + n;
						// Example for particle 2, corner 1: b is 8, ib is 9, vb is 27 and cb is
						// 36.
						int vb = b * 3 + n * 3;
						int cb = b * 4 + n * 4;
						// A live particle gets half-size corner offsets (x from scale.x, y from
						// scale.z, z left at zero), its color, spin and center. A dead one has its
						// corners zeroed so its triangles have no area, and its other data is left
						// from earlier frames.
						if (particle.alive) {
							switch (n) {
							case 0:
								
								vertexArray[vb + 0] = particle.scale.x * 0.5f;
								vertexArray[vb + 1] = particle.scale.z * -0.5f;
								break;
							case 1:
								
								vertexArray[vb + 0] = particle.scale.x * 0.5f;
								vertexArray[vb + 1] = particle.scale.z * 0.5f;
								break;
							case 2:
								vertexArray[vb + 0] = particle.scale.x * -0.5f;
								vertexArray[vb + 1] = particle.scale.z * 0.5f;
								break;
							case 3:
								vertexArray[vb + 0] = particle.scale.x * -0.5f;
								vertexArray[vb + 1] = particle.scale.z * -0.5f;
								break;
							}
							
							colorArray[cb + 0] = particle.color.x;
							colorArray[cb + 1] = particle.color.y;
							colorArray[cb + 2] = particle.color.z;
							colorArray[cb + 3] = particle.color.w;
							
							rotationArray[ib + 0] = particle.spin;
							
							offsetArray[vb + 0] = particle.position.x;
							offsetArray[vb + 1] = particle.position.y;
							offsetArray[vb + 2] = particle.position.z;
						}
						else {
							// just zero everything out for now
							vertexArray[vb + 0] = 0;
							vertexArray[vb + 1] = 0;
							vertexArray[vb + 2] = 0;
						}
					}
				}
				
				buffersDirty = false;
			}
			
			positionBuffer.put(vertexArray);
			positionBuffer.rewind();
			
			colorBuffer.put(colorArray);
			colorBuffer.rewind();
			
			offsetBuffer.put(offsetArray);
			offsetBuffer.rewind();
			
			rotationBuffer.put(rotationArray);
			rotationBuffer.rewind();
			
			program.setAttribute(0,positionBuffer);
			program.setAttribute(4,texCoordBuffer);
			program.setAttribute(2,colorBuffer);
			program.setAttribute(6,offsetBuffer);
			program.setAttribute(12,rotationBuffer);
			program.setUniform(15,0);
			
			rc.textures.bind(spriteName);
			GlWrapper.gl.glBindBuffer(
					GLES20.GL_ELEMENT_ARRAY_BUFFER, 
					glBufferId);
			
			// Every quad in the pool is drawn, live or not, using six indices per particle from
			// the start of the bound element buffer.
			GlWrapper.gl.glDrawElements(
					GLES20.GL_TRIANGLES, indexBuffer.capacity(), 
					GLES20.GL_UNSIGNED_INT, 0);
		}
	}
	
	/**
	 * The rotation axis is the normalized cross product of baseDirection and lookPoint, and the
	 * angle is acos of their dot product converted to degrees. acos stays in range only when both
	 * vectors are unit length.
	 */
	protected void orientToward(RenderContext rc, Vector3 lookPoint) {
		if (tempVector == null) {
			tempVector = new Vector3();
		}
		Vector3.cross(tempVector, baseDirection, lookPoint);
		tempVector.normalize();
		float angle = (float)Math.acos(lookPoint.dot(baseDirection)) * 
				57.295776f;
		rc.rotate(
				angle, 
				tempVector.x, tempVector.y, tempVector.z);
	}
	
	protected Particle createParticle () {
		return new Particle(this);
	}
	
	/**
	 * The same layout as drawQuads, but corners 1 and 2 get y = 1 to mark the far end of each
	 * strip, and each vertex also carries the vector from the particle to its trail point.
	 */
	public void drawTrail (RenderContext rc, float worldX, float worldY, float worldZ, Vector3 lookPoint) {
		if (glBufferId != -1) {
			ShaderProgram program = rc.shaders.get(shaderName);
			rc.useProgram(program);
			rc.textures.bind(spriteName);
			rc.loadIdentity();
			rc.translate(worldX,worldY,worldZ);
			rc.updateMatrices();
			origin = rc.getCamera().getPosition();
			
			// Sends the camera position relative to the emitter's world origin.
			program.setUniform(33,
					-worldX + origin.x,
					-worldY + origin.y,
					-worldZ + origin.z);
			
			if (buffersDirty) {
				for (int i = 0; i < particles.length; i ++) {
					Particle particle = particles[i];
					int b = i * 4;
					for (int n = 0; n < 4; n ++) {
						int vb = b * 3 + n * 3;
						int cb = b * 4 + n * 4;
						if (particle.alive) {
							switch (n) {
							case 0:
								vertexArray[vb + 0] = particle.scale.x * 0.5f;
								break;
							case 1:
								vertexArray[vb + 0] = particle.scale.x * 0.5f;
								vertexArray[vb + 1] = 1;
								break;
							case 2:
								vertexArray[vb + 0] = particle.scale.x * -0.5f;
								vertexArray[vb + 1] = 1;
								break;
							case 3:
								vertexArray[vb + 0] = particle.scale.x * -0.5f;
								break;
							}
							
							colorArray[cb + 0] = particle.color.x;
							colorArray[cb + 1] = particle.color.y;
							colorArray[cb + 2] = particle.color.z;
							colorArray[cb + 3] = particle.color.w;
							
							// The difference between trail point and position grows once the trail
							// point starts lagging after fadeThreshold.
							velocityArray[vb + 0] = particle.trailPosition.x - particle.position.x;
							velocityArray[vb + 1] = particle.trailPosition.y - particle.position.y;
							velocityArray[vb + 2] = particle.trailPosition.z - particle.position.z;
							
							offsetArray[vb + 0] = particle.position.x;
							offsetArray[vb + 1] = particle.position.y;
							offsetArray[vb + 2] = particle.position.z;
						}
						else {
							// just zero everything out for now
							vertexArray[vb + 0] = 0;
							vertexArray[vb + 1] = 0;
							vertexArray[vb + 2] = 0;
						}
					}
				}
				
				buffersDirty = false;
			}
			
			positionBuffer.put(vertexArray);
			positionBuffer.rewind();
			
			velocityBuffer.put(velocityArray);
			velocityBuffer.rewind();
			
			colorBuffer.put(colorArray);
			colorBuffer.rewind();
			
			offsetBuffer.put(offsetArray);
			offsetBuffer.rewind();
			
			program.setAttribute(0,positionBuffer);
			program.setAttribute(1,velocityBuffer);
			
			program.setAttribute(4,texCoordBuffer);
			
			program.setAttribute(2,colorBuffer);
			
			program.setAttribute(6,offsetBuffer);
			
			program.setAttribute(12,rotationBuffer);
			program.setUniform(15,0);
			
			rc.textures.bind(spriteName);
			GlWrapper.gl.glBindBuffer(
					GLES20.GL_ELEMENT_ARRAY_BUFFER, 
					glBufferId);
			
			GlWrapper.gl.glDrawElements(
					GLES20.GL_TRIANGLES, indexBuffer.capacity(), 
					GLES20.GL_UNSIGNED_INT, 0);
		}
	}
	
	/**
	 * Call after changing colors or the ramp. With white at both ends and no ramp, particles skip
	 * color blending and keep their current color.
	 */
	protected void updateColorFlag () {
		if (startColor.x == 1 && startColor.y == 1 && startColor.z == 1 && startColor.w == 1 &&
				endColor.x == 1 && endColor.y == 1 && endColor.z == 1 && endColor.w == 1 && 
				colorRamp == null) {
			colorsDirty = false;
		}
		else {
			colorsDirty = true;
		}
	}
}
