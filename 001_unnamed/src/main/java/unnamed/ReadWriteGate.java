/*
 * Lets many readers or one writer hold the gate, using this object's monitor. A writer claims the
 * flag first, which blocks new readers, and then waits for current readers to drain.
 */
package unnamed;

class ReadWriteGate {
    private boolean writing;

    private int     readers;

    private final LoggedFileSystem lockable;

    ReadWriteGate(LoggedFileSystem lockable) {
        super();

        this.lockable = lockable;
        writing = false;
        readers = 0;
    }

    public final synchronized void lockRead() throws AppIOException {
        try {
            while (writing) {
                // Waits at most 900000 ms per turn, then rechecks the flag.
                wait(900000L);
            }

            readers++;
        }
        catch (InterruptedException exception) {
            throw new AppIOException(exception.getMessage());
        }
    }

    public final synchronized void unlockRead() {
        readers--;
        notifyAll();
    }

    public final synchronized void lockWrite() throws AppIOException {
        boolean claimed = false;

        try {
            while (writing) {
                wait(900000L);
            }

            writing = true;
            claimed = true;

            while (readers > 0) {
                wait(900000L);
            }
        }
        catch (InterruptedException exception) {
            // Releases the claim so that waiters blocked by the flag can go on.
            if (claimed) {
                writing = false;
                notifyAll();
            }

            throw new AppIOException(exception.getMessage());
        }
    }

    public final synchronized void unlockWrite() {
        writing = false;
        // Wakes readers and writers alike, and each rechecks its own loop condition.
        notifyAll();
    }
}
