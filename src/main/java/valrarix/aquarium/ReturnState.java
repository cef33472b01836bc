/*
 * Sends the fish to an x edge (±18) on the side it faces, turning at three times the normal rate
 * and steering at 5×. It reports done within 2 units, after which Fish starts a dart.
 */
package valrarix.aquarium;

class ReturnState implements FishState {

    final Fish fish;

    ReturnState(Fish fish) {
        this.fish = fish;
    }

    @Override
    public void enter() {
        // longRange plus closeToEdge gives x = ±18, with z offset up to ±6.5 and kept inside ±12.
        fish.pickTarget( fish.position, fish.heading, true, true );

        fish.headingTarget.w = fish.facingAngle( fish.position, fish.heading );
        fish.targetAngle = fish.angleTo( fish.position, fish.heading );
    }

    @Override
    public boolean update(final float deltaTime) {
        fish.turnTowardTarget(3.0f * deltaTime);
        fish.turnTowardHeading(deltaTime);
        fish.elapsed += deltaTime;

        fish.steer( fish.heading, 5.0f );

        return fish.position.distanceTo( fish.heading.x, fish.heading.y, fish.heading.z ) < 2.0f;
    }
}
