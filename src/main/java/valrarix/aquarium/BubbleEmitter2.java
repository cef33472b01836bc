/*
 * Sets up the bubble particle effect. The constructor fixes the shader, mesh, sprite, emission
 * timing, a white colour that fades from alpha 0.15 to 0.02, and a mover pointing along +z.
 * initParticle gives each particle its own random size growth and sideways drift. The two draw
 * hooks change the GL blend function for the batch, then restore the normal alpha blend.
 */
package valrarix.aquarium;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.ParticleEmitter;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticleMover;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Vector3;

/**
 * Bubble particle emitter. It draws from the shared vertex buffers, uses 360 particles, and draws
 * additively between onPreDraw and onPostDraw.
 */
public class BubbleEmitter2 extends ParticleEmitter {

    public BubbleEmitter2() {
        useSharedBuffers = true;

        shaderName = "p_attr";

        emitInterval = 0.015f;
        spawnJitter = 0.02f;
        meshName = "bubble_fizz";

        spriteName = "bubble_single";

        startColor.set(1.0f, 1.0f, 1.0f, 0.15f);
        endColor.set(1.0f, 1.0f, 1.0f, 0.02f);

        Vector3 startPos = new Vector3(0.0f, 0.0f, 0.0f);
        Vector3 endPos = new Vector3(0.0f, 0.0f, 1.0f);
        mover = new ParticleMover(startPos, endPos, 0.0f, 5.0f);
    }

    @Override
    protected int getParticleCount() {
        return 360;
    }

    @Override
    public void initParticle(final Particle p) {
        super.initParticle(p);

        p.lifetime = 3.5f;

        // The end range (0.5 to 0.75) lies wholly above the start range (0.25 to 0.4), so every
        // bubble grows over its 3.5 s life.
        float scaleStart = MathUtil.randomFloat(0.25f, 0.4f);
        float scaleEnd = MathUtil.randomFloat(0.5f, 0.75f);

        p.startScale.set(scaleStart, scaleStart, scaleStart);
        p.endScale.set(scaleEnd, scaleEnd, scaleEnd);

        // The x drift reverses and doubles over the particle's life. For jitter 1.0, x velocity
        // goes from 1.0 to -2.0 while z velocity climbs from 2 to 20.
        float jitter = MathUtil.randomFloat(-2.5f, 2.5f);
        p.startVelocity.set(jitter, 0.0f, 2.0f);
        p.endVelocity.set(-2.0f * jitter, 0.0f, 20.0f);

        updateColorFlag();
    }

    @Override
    public void onPreDraw(final RenderContext renderContext) {
        GlWrapper.gl.blendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

    @Override
    public void onPostDraw(final RenderContext renderContext) {
        // Puts back the ONE / ONE_MINUS_SRC_ALPHA blend that Food and TintAnimation also draw
        // with. Without this, later objects would keep drawing additively.
        GlWrapper.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
}
