/*
 * Concrete Callback with an empty body, so any Callback method it has comes from the interface.
 */
package unnamed;

public class NoopCallback
            implements Callback {}
