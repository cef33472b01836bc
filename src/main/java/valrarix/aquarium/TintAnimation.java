/*
 * A scene object drawn with a tint colour. Its TintAnimationDrawer reads the public tint field on
 * every draw. render enables blending and turns depth writes off for the draw, then turns them
 * back on.
 */
package valrarix.aquarium;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.GlWrapper;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Color4;

public class TintAnimation extends SceneObject {

    public Color4 tint = null;

    public TintAnimation()
    {
        shaderName = "anim_tint";
        tint = new Color4();
        // Passes itself both as the owner whose tint is read and as the draw target.
        drawer = new TintAnimationDrawer( this, this );
    }

    @Override
    public void render(RenderContext renderContext)
    {
        GlWrapper.gl.enable( GL10.GL_BLEND );
        GlWrapper.gl.blendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        // With depth writes off, this object does not hide anything drawn after it. Writes are
        // turned back on so later objects depth-test normally.
        GlWrapper.gl.depthMask( false );
        draw(renderContext, meshName, textureName, shaderName, animation, drawer);
        GlWrapper.gl.depthMask( true );
    }
}
