/*
 * Empty class with only a no-argument constructor and no behavior.
 */
package unnamed;

public class MassMailer {
 public MassMailer() {
 }
}
