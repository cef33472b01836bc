package valrarix._engine30;

/**
 * Settings a scene hands to all its objects through EntityManager.applyParams.
 */
public class SceneParams {
}
