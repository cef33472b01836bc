/*
 * Drawer for a TintAnimation that passes the owner's tint colour to the shader as a uniform. The
 * base drawer receives the object to draw.
 */
package valrarix.aquarium;

import valrarix._engine30.ObjectDrawer;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ShaderProgram;

class TintAnimationDrawer extends ObjectDrawer {

    /**
     * Typed as TintAnimation, unlike the base target, so tint can be read directly.
     */
    final TintAnimation owner;

    TintAnimationDrawer(TintAnimation owner, SceneObject target) {
        super(target);
        this.owner = owner;
    }

    @Override
    public void applyUniforms(RenderContext renderContext, ShaderProgram program)
    {
        // Uniform 42 is filled from the owner's tint colour on every draw.
        program.setUniform( 42, owner.tint );
    }
}
