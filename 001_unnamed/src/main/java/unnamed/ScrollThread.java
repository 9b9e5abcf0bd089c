/*
 * Animates a marquee: each loop pass moves the owner's scrollLabel offset one pixel in the
 * direction owner.scrollMode names, repaints, then calls ticker.sleepUnlessPaused(25). The thread
 * starts paused and runs only via begin, since start is overridden to do nothing.
 */
package unnamed;

class ScrollThread extends Thread {
  boolean stopped;
  boolean paused;
  PausableWaiter ticker;

  private final MarqueePanel owner;

  ScrollThread(MarqueePanel owner) {
    this.owner = owner;
    stopped = false;
    paused = true;
    ticker = new PausableWaiter();
  }

  public final void run() {
    while (!stopped) {
      if (!paused) {
        if ("scroll-left".equals(owner.scrollMode)) {
          owner.scrollLabel.offset--;

          // Wraps once the text has fully left the label. With width 200 and text width 80, the
          // offset counts down from 200 to -81, then jumps back to 200.
          if (owner.scrollLabel.offset < -owner.scrollLabel.getTextWidth()) {
            owner.scrollLabel.offset = owner.scrollLabel.getWidth();
          }
          owner.scrollLabel.repaint();
        }
        else if ("scroll-right".equals(owner.scrollMode)) {
          owner.scrollLabel.offset++;

          if (owner.scrollLabel.offset > owner.scrollLabel.getWidth()) {
            owner.scrollLabel.offset = -owner.scrollLabel.getTextWidth();
          }
          owner.scrollLabel.repaint();
        }
      }
      ticker.sleepUnlessPaused(25);
    }
  }

  public final void start() {
    //// don't use this method ////
  }

  public final void pause() {
    paused = true;
  }

  public final void pauseFor(int seconds) {
    paused = true;
    ticker.sleepUnlessPaused(seconds * 1000);
    paused = false;
  }

  public final void begin() {
    super.start();
  }

  public final void halt() {
    stopped = true;
    ticker.pause();
  }

}
