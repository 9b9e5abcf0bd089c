/*
 * Wraps any payload object with a mutable active flag and a timestamp, and offers type checks on
 * the payload.
 */
package unnamed;

import java.io.OutputStream;

public class TimedHolder {
  private Object payload;
  private boolean active;
  private long timestamp;
  
  public TimedHolder(Object payload) {
    // The one-argument form starts active and stamps the current wall-clock time in milliseconds.
    this(payload, true, System.currentTimeMillis());
  }
  
  public TimedHolder(Object payload, boolean active, long timestamp) {
    this.payload = payload;
    this.active = active;
    this.timestamp = timestamp;
  }
  
  public final Object getPayload() {
    return this.payload;
  }
  
  /**
   * Like isStorable, this returns false when the payload is null, because instanceof never matches
   * null.
   */
  public final boolean isOutputStream() {
    return this.payload instanceof OutputStream;
  }
  
  public final boolean isStorable() {
    return this.payload instanceof BufferedRandomAccessFile;
  }
  
  public final boolean isActive() {
    return this.active;
  }
  
  public final void setActive(boolean active) {
    this.active = active;
  }
  
  public final long getTimestamp() {
    return this.timestamp;
  }
  
  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
