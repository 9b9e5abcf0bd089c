/*
 * Declares a package-private class with no fields or behavior.
 */
package unnamed;

class EmptyMarker
  extends Object
{
  EmptyMarker() {}
}
