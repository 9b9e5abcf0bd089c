/*
 * Forwards restore log events by severity to the owning RestoreCommand's monitor. Errors also go
 * to its progress handler as a file-info line with an empty second argument and -1.
 */
package unnamed;

class LogForwarder extends RestoreEventAdapterBase {
    private final RestoreCommand owner;

    LogForwarder(RestoreCommand owner) {
        this.owner = owner;
    }

    public final void logInfo(PayloadEvent event) {
        RestoreCommand.getMonitor(owner).writeInfo(event.toString());
    }

    public final void logWarning(PayloadEvent event) {
        RestoreCommand.getMonitor(owner).writeWarn(event.toString());
    }

    public final void logError(PayloadEvent event) {
        Object payload = event.getPayload();
        // When the payload is an Exception, its message is used in place of the event text.
        String message = payload instanceof Exception ? ((Exception) payload).getMessage() : event.toString();
        RestoreCommand.getMonitor(owner).writeError(message);
        RestoreCommand.getProgressHandler(owner).fireFileInfo(event.toString(), "", -1);
    }
}
