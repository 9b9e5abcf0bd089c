/*
 * Shows a delegate by its label: toString returns whatever the delegate's getLabel gives.
 */
package unnamed;

public class Labeled {

   private Delegate delegate;

   public Labeled(Delegate delegate) {
      this.delegate = delegate;
   }

   /**
    * Final, so subclasses cannot change this text; a null delegate throws NullPointerException
    * here.
    */
   public final String toString() {
      return delegate.getLabel();
   }
}
