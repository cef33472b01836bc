/*
 * A food pellet that drifts in +x while its z decays toward 0. It stops once z drops below 0,
 * spins about a fixed tilted axis, and destroys itself after 30 s of age.
 */
package valrarix.aquarium;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Vector3;
import valrarix._engine30.Color4;

public class Food extends SceneObject {

    float spinSpeed = 120.0f;

    public Food( Vector3 initialPos )
    {
        position = initialPos;

        // Spins about axis (1, 0.5, 1). w grows by spinSpeed degrees per second, drawn from 90 to
        // 150.
        rotation = new Color4( 1.0f, 0.5f, 1.0f, 0.0f );
        velocity = new Vector3( 0, 0, -1 );

        meshName = "plane_16x16";
        textureName = "food";
        scale = new Vector3( 0.04f, 0.04f, 0.04f );

        group = "food";
        shaderName = "simple";

        this.spinSpeed = MathUtil.randomFloat( 90.0f, 150.0f );
    }

    @Override
    public void update(final float deltaTime) {
        super.update(deltaTime);

        // z velocity is -0.1 × z, so z 4 gives -0.4 and the fall slows as z nears 0. Meanwhile x
        // drifts at a steady 0.5.
        if( position.z < 0.0f )
            velocity.set(0.0f, 0.0f, 0.0f);
        else
            velocity.set( 0.5f, 0.0f, position.z * -0.1f );

        rotation.w += (spinSpeed * deltaTime);

        if( age > 30.0f )
            destroy();
    }

    @Override
    public void render(RenderContext renderContext)
    {
        GlWrapper.gl.blendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        // Draws without an animation or a custom drawer, after setting the blend function itself.
        draw(renderContext, meshName, textureName, shaderName, null, null);
    }
}
