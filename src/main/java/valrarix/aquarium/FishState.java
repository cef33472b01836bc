/*
 * Contract for fish behaviours: enter() prepares a fresh visit, and update() returns true when the
 * behaviour is done.
 */
package valrarix.aquarium;

interface FishState {

    void enter();
    boolean update(float deltaTime);
}
