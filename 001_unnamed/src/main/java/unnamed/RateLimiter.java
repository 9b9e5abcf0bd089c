/*
 * Slows a sender down to a set bit rate. Each call to setRate reports bytes just sent and blocks
 * as needed so the average since the start of the current window stays at the limit. A limit of
 * zero turns throttling off.
 */
package unnamed;

class RateLimiter extends Throttle {
    private long byteRate;
    private int bytesSent;
    private long lastTime;

    public RateLimiter() {
        this(0L);
    }

    public RateLimiter(final long bitRate) {
        super();
        this.setLimit(bitRate);
    }

    public final void setLimit(final long bitRate) {
        // Shifting right by three divides by 8, so 8000 bits per second becomes 1000 bytes per
        // second; limits below 8 become zero and turn throttling off.
        this.byteRate = bitRate >> 3;
    }

    public final boolean isActive() {
        return this.byteRate != 0L;
    }

    public final void setRate(final int sentbytes) {
        if (this.byteRate == 0L) {
            // zero means no bandwidth control
            return;
        }
        else if (this.bytesSent <= 0) {
            // first time
            this.bytesSent += sentbytes;
            this.lastTime = System.currentTimeMillis();
            return;
        }

        final long currentTime = System.currentTimeMillis();

        // long break since the last call
        if (currentTime - this.lastTime > 300000L) { // 5 mins
            this.bytesSent = sentbytes;
            this.lastTime = currentTime;
            return;
        }

        final long timeUsed = currentTime - this.lastTime;

        // time the bytes sent so far should take at the configured rate
        final long waitTime = this.bytesSent * 1000L / this.byteRate;

        if (timeUsed < waitTime) {
            final long idleTime = waitTime - timeUsed;

            try {
                synchronized (this) {
                    this.wait(idleTime);
                }
            }
            catch (final InterruptedException ignored) {}
        }
        this.bytesSent += sentbytes;
    }
}
