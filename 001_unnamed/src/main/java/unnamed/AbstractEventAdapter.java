package unnamed;

/**
 * Empty implementations of the LogListener2 notifications.
 */
public abstract class AbstractEventAdapter 
    implements LogListener2 
{
    public void doLogInfo(PayloadEvent aEvent){}
    public void doLogWarn(PayloadEvent aEvent){}
    public void doLogError(PayloadEvent aEvent){}

    public void onEventBh(PayloadEvent aEvent) {}
    public void onEventCh(PayloadEvent aEvent) {}
    public void onEventEh(PayloadEvent aEvent) {}
    public void onEventOv(PayloadEvent aEvent) {}
    public void onEventQv(PayloadEvent aEvent) {}
    public void onEventRv(PayloadEvent aEvent) {}
    public void onEventSv(PayloadEvent aEvent) {}

    public void onEventVN(PayloadEvent aEvent) {}
    public void onEventCb(PayloadEvent aEvent) {}
    public void onEventIN(PayloadEvent aEvent) {}
    public void onEventTv(PayloadEvent aEvent) {}

    public final void onEventLN(PayloadEvent aEvent) { }
    public final void onEventBN(PayloadEvent aEvent) { }
    public final void onEventCN(PayloadEvent aEvent) { }
    public final void onEventEN(PayloadEvent aEvent) { }
    
    public void onEventUv(PayloadEvent aEvent) { }
    public void onEventWv(PayloadEvent aEvent) { }
    public void onEventXv(PayloadEvent aEvent) { }
    public void onEventYv(PayloadEvent aEvent) { }
    public void onEventZv(PayloadEvent aEvent) { }
    public void onEventPv(PayloadEvent aEvent) { }

    public final void onEventFN(PayloadEvent aEvent) { }
    public final void onEventGN(PayloadEvent aEvent) { }
    public final void onEventHN(PayloadEvent aEvent) { }
    public void onEventJN(PayloadEvent aEvent){ }
    public final void onEventKN(PayloadEvent aEvent){ }
    public final void onEventMN(PayloadEvent aEvent){ }

    public void onEventON(PayloadEvent aEvent){ }
    public void onEventQN(PayloadEvent aEvent){ }
    public void onEventRN(PayloadEvent aEvent){ }
    public void onEventSN(PayloadEvent aEvent){ }
    public void onEventTN(PayloadEvent aEvent){ }
    public void onEventUN(PayloadEvent aEvent){ }
    
    
}
//--------------------------------------------------------------------------
// end class AbstractEventAdapter
//--------------------------------------------------------------------------
