/*
 * Extends ReceiveHandler, keeping its own references to the writer and dispatcher it also hands to
 * the superclass.
 */
package unnamed;

public class ExecutionTask extends ReceiveHandler {

    protected LogDispatcher routingService;
    protected DeltaWriter handler;

    public ExecutionTask(DeltaWriter handler, LogDispatcher routingService) {
        super(handler, routingService);
        this.handler = handler;
        this.routingService = routingService;

    }

    /**
     * Method getContext.
     * @return DeltaWriter
     */
    public final DeltaWriter getContext() {
        return handler;
    }

    public final void stop() {
        super.stop();
        // Runs only after the inherited stop finishes, logging the calling thread.
        this.routingService.logEndReplicateFileUnsync(Thread.currentThread());
    }
}
