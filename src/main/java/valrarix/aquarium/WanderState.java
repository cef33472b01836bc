/*
 * Idle drift. On entry it picks a facing of 70° or 110° and a duration of 5 to 8 s. Until that
 * time passes, each update turns toward the facing, lets velocity decay by 25% per second, and
 * pins heading to the fish's own position. It then returns true, and Fish starts a dart.
 */
package valrarix.aquarium;

import valrarix._engine30.MathUtil;
import valrarix._engine30.Color4;

class WanderState implements FishState {

    final Fish fish;

    private float wanderTime;
    private float elapsed;

    WanderState(Fish fish) {
        this.fish = fish;
        elapsed = 0;
    }

    @Override
    public void enter() {
        if( MathUtil.randomInt( 0, 2 ) < 1 )
        {
            // Replaces headingTarget with a new object rather than changing w. The axis (0, 0, 1)
            // matches the constructor's.
            fish.headingTarget = new Color4( 0, 0, 1, 70 );
        }
        else
        {
            fish.headingTarget = new Color4( 0, 0, 1, 110 );
        }

        elapsed = 0;
        wanderTime = MathUtil.randomFloat( 5.0f, 8.0f );
    }

    @Override
    public boolean update(final float deltaTime) {
        elapsed += deltaTime;

        // Compared after adding this frame's time, so the last frame's update is skipped.
        boolean doneWandering = elapsed > wanderTime;

        if( ! doneWandering )
        {
            fish.turnTowardTarget( deltaTime );
            // Example: at dt 0.04, velocity is multiplied by 0.99.
            fish.velocity.scale( 1.0f - (0.25f * deltaTime) );

            // Until the next dart commits, the fish steers toward the spot where it stopped. With
            // zero distance, steer adds no push.
            fish.heading.set( fish.position.x, fish.position.y, fish.position.z );
        }

        return doneWandering;
    }
}
