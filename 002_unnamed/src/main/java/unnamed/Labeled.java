/*
 * Gives its delegate's label as its string form, through a final toString.
 */
package unnamed;

public class Labeled {

   private Delegate delegate;

   public final String toString() {
      return delegate.getLabel();
   }
}
