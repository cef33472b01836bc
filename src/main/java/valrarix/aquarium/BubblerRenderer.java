/*
 * Passes the drawn object's color to the shader as uniform 42 when the object is drawn.
 */
package valrarix.aquarium;

import valrarix._engine30.ObjectDrawer;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ShaderProgram;

class BubblerRenderer extends ObjectDrawer
{
    /**
     * applyUniforms reads the color through target, not through this field.
     */
    final Bubbler owner;

    BubblerRenderer (Bubbler owner, SceneObject target)
    {
        super (target);

        this.owner = owner;
    }

    @Override
    public void applyUniforms (RenderContext context, ShaderProgram shader)
    {
        shader.setUniform (42, target.color);
    }
}
