/*
 * Declares an empty final class visible only within this package.
 */
package app.vision.frame;

final class UtilityHolder {

}
