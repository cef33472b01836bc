/*
 * A bubbler that sways along z and pulses its color's w value around a position and color captured
 * on its first update. After that it runs the normal bubbler countdown.
 */
package valrarix.aquarium;

import valrarix._engine30.Color4;
import valrarix._engine30.Oscillator;
import valrarix._engine30.Vector3;

public class LitBubbler extends Bubbler
{
    public Vector3 basePosition;
    public Color4 baseColor;

    public LitBubbler (float x, float y, float z)
    {
        super (x, y, z);
    }

    @Override
    public void update (float seconds)
    {
        // Base values are copied only once, so each frame starts from them and the sway and pulse
        // never pile up.
        if (basePosition == null)
        {
            basePosition = new Vector3 (position);
        }

        if (baseColor == null)
        {
            baseColor = new Color4 (color);
        }

        float sway = Oscillator.wave (0f, 0.66f, 0.0f, 0.15f);
        position.set (basePosition);
        position.z   += sway;

        float pulse = Oscillator.wave (0f, 1f, 0.0f, 0.12f);
        color.set (baseColor);
        // The pulse is scaled by 8 and added to the base w, not to last frame's value.
        color.w += pulse * 8f;

        super.update (seconds);
    }
}
