/*
 * Sends the fish to its food, then away. Each update aims heading at the food until the fish gets
 * within 2 units on x–z, or finds the food already destroyed. It then destroys the food, picks one
 * long-range target, and reports completion within 2 units of that target. Turning is sped up by
 * 1.75× and 2× and steering by 2.5×. elapsed is never advanced here.
 */
package valrarix.aquarium;

import valrarix._engine30.Vector3;

class FoodChaseState implements FishState {

    /**
     * Must be set before enter() and update(); Fish.startFoodChase does this. It is cleared to
     * null on completion.
     */
    public Food food;
    final Fish fish;
    private boolean arrived;
    private boolean leaving;
    private Vector3 tmpPosition;

    FoodChaseState(Fish fish) {
        this.fish = fish;
        arrived = false;
        leaving = false;
        tmpPosition = new Vector3();
    }

    @Override
    public void enter() {
        arrived = false;
        leaving = false;
        // Starts most of the way up steer's start-up ramp, giving a factor of (0.125 + 0.875 ×
        // 1.5) / 3 ≈ 0.48 instead of 0.04. Because this state never advances elapsed, the factor
        // stays there while the fish is far away.
        fish.elapsed = 1.5f;
    }

    @Override
    public boolean update(final float deltaTime) {
        boolean complete = false;

        // Covers food that something else has already destroyed: the fish skips straight to
        // leaving.
        if( food.isDestroyed() )
            arrived = true;

        if( ! arrived )
        {
            fish.heading.set(food.position.x, food.position.y, food.position.z);
        }
        else if( ! leaving )
        {
            // Runs once, so the leaving target chosen here stays fixed until arrival.
            fish.pickTarget( fish.position, fish.heading, true, false );
            leaving = true;
        }

        fish.headingTarget.w = fish.facingAngle( fish.position, fish.heading );
        fish.targetAngle = fish.angleTo( fish.position, fish.heading );

        fish.turnTowardTarget(1.75f * deltaTime);
        fish.turnTowardHeading(deltaTime * 2.0f);
        fish.steer(fish.heading, 2.5f);

        // y is zeroed, so arrival is judged on the x–z distance only.
        tmpPosition.set( fish.heading.x - fish.position.x, 0, fish.heading.z - fish.position.z);

        if( tmpPosition.length() < 2.0f )
        {
            if( ! arrived ) {
                food.destroy();
                arrived = true;

            }
            else if( leaving )
            {
                food = null;
                complete = true;
            }

        }

        return complete;
    }
}
