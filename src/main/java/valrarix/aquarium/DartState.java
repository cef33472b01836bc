/*
 * Fish behaviour that turns the fish toward a point on the far side of x = 0 and then swims it
 * there. update returns true once the fish is within 2 units of that point. On entry, a random
 * roll may make this a burst, in which turning, steering and timers all run 1.5 times faster.
 * After committing, the state rolls every 2 s of effective time, with a 20% chance of switching to
 * a long-range target. Fish.update re-enters this state each time it finishes.
 */
package valrarix.aquarium;

import valrarix._engine30.MathUtil;
import valrarix._engine30.Vector3;

class DartState implements FishState {

    final Fish fish;
    private boolean darting;
    private boolean committed;
    private Vector3 targetPoint;
    private float timer;

    DartState(Fish fish) {
        this.fish = fish;
        darting = false;
        committed = false;
        targetPoint = new Vector3();
        timer = 0;
    }

    @Override
    public void enter() {
        // A short-range pick lands x between 5.94 and 18 on the opposite side of x = 0 from the
        // fish.
        fish.pickTarget( fish.position, targetPoint, false, false );

        fish.headingTarget.w = fish.facingAngle( fish.position, targetPoint );
        fish.targetAngle = fish.angleTo( fish.position, targetPoint );

        committed = false;
        timer = 0;

        if( MathUtil.randomInt( 0, 4 ) == 0 ) // Dart / burst
            darting = true;
        else
            darting = false;
    }

    @Override
    public boolean update(final float deltaTime) {
        // Scaling the time step, rather than only the steering speed, also speeds up turning and
        // the elapsed ramp that steer reads.
        float effectiveDeltaTime = deltaTime;

        if( darting )
            effectiveDeltaTime *= 1.5f;

        fish.turnTowardTarget( effectiveDeltaTime );
        fish.turnTowardHeading( effectiveDeltaTime );

        // Only start swimming to the target once mostly turned towards it
        if( !committed && (Math.abs( fish.rotation.w - fish.headingTarget.w ) < 90.0f) )
        {
            fish.heading.set( targetPoint.x, targetPoint.y, targetPoint.z );
            fish.elapsed = 0.0f;
            committed = true;
        }

        fish.elapsed += effectiveDeltaTime;
        // The timer runs from entry, not from commit. If the turn took over 2 s, the first
        // re-target roll can happen on the same update as the commit.
        timer += effectiveDeltaTime;

        if( timer > 2.0f && committed )
        {
            timer = 0.0f;

            float chance = MathUtil.randomFloat( 0.0f, 1.0f );

            if( chance > 0.8f )
            {
                // A long-range pick takes x from the half of the tank the fish is facing toward,
                // past the midpoint between its position and that edge.
                fish.pickTarget( fish.position, targetPoint, true, false );
                fish.heading.set( targetPoint.x, targetPoint.y, targetPoint.z );
                fish.targetAngle = fish.angleTo( fish.position, targetPoint );
            }

        }

        if( darting )
            fish.steer( fish.heading, 1.5f );
        else
            fish.steer( fish.heading, 1.0f );

        boolean finished = fish.position.distanceTo( fish.heading.x, fish.heading.y, fish.heading.z ) < 2.0f;

        // Needs committed: before it, heading can still be the old point near the fish and
        // would end the dart at once.
        return finished && committed;
    }
}
