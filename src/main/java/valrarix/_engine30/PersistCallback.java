/*
 * A single save step that persistImage runs after deleting the old images.
 */
package valrarix._engine30;

public interface PersistCallback {
   void persist();
}
