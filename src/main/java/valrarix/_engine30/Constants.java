/*
 * Declares an empty final class with no constants or other members.
 */
package valrarix._engine30;

public final class Constants {
}
