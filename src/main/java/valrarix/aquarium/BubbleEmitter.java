/*
 * Configures a particle emitter that releases a bubble sprite about every 0.2 seconds with a
 * 5-unit spread. Each bubble lives 3.5 seconds, grows from 0.07 to 0.10 scale, and fades from
 * alpha 0.66 to 0.33. Drawing uses additive blending, which onPostDraw restores to the scene's
 * usual blend.
 */
package valrarix.aquarium;

import android.opengl.GLES20;

import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticleEmitter;
import valrarix._engine30.RenderContext;

public class BubbleEmitter extends ParticleEmitter {
	
	public BubbleEmitter() { 
		emitInterval = .20f;
		spawnJitter = .05f;
		meshName = "plane_16x16";
		spriteName = "bubble_single";
		startColor.set(1, 1, 1, .66f);
		endColor.set(1, 1, 1, .33f);
		spreadX = 5;
	}
	
	/**
	 * Velocity moves from a random sideways speed h in ±1 to -2h sideways plus 20 along z, so
	 * bubbles drift back past their start while rising.
	 */
	@Override
	public void initParticle(Particle p) {
		super.initParticle(p);
		p.lifetime = 3.5f;
		p.startScale.set(.07f, .07f, .07f);
		p.endScale.set(.10f, .10f, .10f);
		float horizontalSpeed = MathUtil.randomFloat(-1, 1);
		p.startVelocity.set(horizontalSpeed, 0, 0);
		p.endVelocity.set(-horizontalSpeed * 2.0f, 0, 20f);
		updateColorFlag();
	}

	@Override
	public void onPreDraw(RenderContext renderContext) {
		GlWrapper.gl.blendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	}
	
	@Override
	public void onPostDraw(RenderContext renderContext) {
		GlWrapper.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
