package valrarix.aquarium;

import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.SceneObjectRenderer;
import valrarix._engine30.ShaderProgram;

class BubblerRenderer extends SceneObjectRenderer
{
    final Bubbler owner;

    BubblerRenderer (Bubbler owner, SceneObject parent)
    {
        super (parent);

        this.owner = owner;
    }

    @Override
    public void setUniforms (RenderContext context, ShaderProgram shader)
    {
        // The color is read at call time, so changes made in update, such as LitBubbler's pulse,
        // reach the shader.
        shader.setUniform (42, parent.color);
    }
}
