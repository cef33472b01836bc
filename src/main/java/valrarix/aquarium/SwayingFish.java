/*
 * A Fish variant that moves its position directly instead of steering velocity. Its update never
 * calls Fish.update, so no FishState runs after construction, and it advances its own animation.
 * Each step moves the fish along the unit direction to heading. Speed is eased near the target and
 * over the first 4 s, then scaled by a pulse sampled from the animation. Within 0.75 of heading it
 * picks a new short-range target and restarts the ramp.
 */
package valrarix.aquarium;

import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderContext;
import valrarix._engine30.BufferUtil;
import valrarix._engine30.Vector3;

public class SwayingFish extends Fish {

    private static final Matrix4 tmpMatrix = new Matrix4();

    /**
     * Sampled by animation progress: it falls from 1 to 0, then climbs back partway. Motion surges
     * and then coasts each cycle, but never fully stops because of the 0.25 floor below.
     */
    float[] pulseCurve = new float[] {
            1.0f, 0.9f, 0.7f, 0.5f,
            0.35f, 0.225f, 0.1f, 0.05f, 0.0f,
            0.33f, 0.66f
    };

    public SwayingFish( Vector3 initialPos, String fishType )
    {
        super( initialPos, fishType );
    }

    @Override
    public void update(final float deltaTime)
    {
        animation.update( deltaTime );

        float pulse = BufferUtil.sampleCurve( animation.getProgress(), pulseCurve );

        elapsed += deltaTime;

        final float minDest = 0.75f;
        float dist = Vector3.distance( position, heading );

        if( dist < minDest )
        {
            pickTarget( position, heading, false, false );
            elapsed = 0.0f;
        }

        float speed = 1.0f;

        // dist × 0.33 is about 0.99 at dist 3, so speed joins the far value of 1 with almost no
        // jump.
        if( dist < 3.0f )
            speed = dist * 0.33f;

        if( elapsed < 4.0f )
        {
            // elapsed 2 gives (0.125 + 1.75) / 4 ≈ 0.47.
            double factor = (0.125d + (0.875d * elapsed)) / 4d;
            speed = (float) ( speed * factor );
        }

        // A pulse of 1 scales speed by 1.25 and a pulse of 0 by 0.25.
        speed *= 0.25f + pulse;

        velocity.set(heading);
        velocity.subtract(position);
        velocity.normalize();

        // speed is in units per second, so it is multiplied by deltaTime here.
        velocity.scale(speed * deltaTime);
        position.add(velocity);

        // The tilt follows the travel direction but shrinks to 0 as the pulse does.
        targetAngle = Vector3.angle(velocity.x, velocity.z) * 0.25f * pulse;
        angle = BufferUtil.smoothTowards(targetAngle, angle, 1.0f, deltaTime);
    }

    @Override
    protected void applyTransform(RenderContext renderContext)
    {
        tmpMatrix.setIdentity();
        tmpMatrix.translate(position.x, position.y, position.z);
        tmpMatrix.scale(scale.x, 0.25f, scale.z);
        tmpMatrix.rotate(rotation.w, rotation.x, rotation.y, rotation.z);
        tmpMatrix.rotate(angle, 0.0f, 1.0f, 0.0f);
        renderContext.setModelMatrix(tmpMatrix);
    }
}
