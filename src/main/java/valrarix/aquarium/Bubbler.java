/*
 * A scene object drawn with the "tint" shader through its own BubblerRenderer. It restarts its
 * animation at random intervals and draws with depth testing and face culling turned on.
 */
package valrarix.aquarium;

import android.opengl.GLES20;

import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;

public class Bubbler extends SceneObject
{
    /**
     * Seconds until the next restart; the first restart comes after five seconds of updates.
     */
    float countdown = 5;

    public Bubbler (float x, float y, float z)
    {
        shaderName = "tint";

        position.set (x, y, z);

        drawer = new BubblerRenderer (this, this);
    }

    @Override
    public void update (float seconds)
    {
        super.update (seconds);

        if (animation != null)
        {
            countdown -= seconds;

            if (countdown <= 0)
            {
                animation.restart ();

                // The wait always outlasts the animation by at least a second, so a 2 s animation
                // gives a countdown between 3 and 8 s.
                float min = animation.getDuration () + 1f;

                float max = min + 5f;

                countdown = MathUtil.randomFloat (min, max);
            }
        }
    }

    @Override
    public void render (RenderContext context)
    {
        GlWrapper.gl.enable (GLES20.GL_DEPTH_TEST);
        GlWrapper.gl.depthMask (true);
        GlWrapper.gl.enable (GLES20.GL_CULL_FACE);

        draw (context, meshName, textureName, shaderName, animation, drawer);

        // Only culling is switched back off; depth testing and depth writes stay enabled for
        // whatever renders next.
        GlWrapper.gl.disable (GLES20.GL_CULL_FACE);
    }
}
