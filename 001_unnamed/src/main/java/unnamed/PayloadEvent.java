/*
 * Event carrying an arbitrary payload from an EventSource; toString gives the payload's own text,
 * or "null" when there is none.
 */
package unnamed;

import java.util.EventObject;

public class PayloadEvent extends EventObject {
    private Object payload;

    public PayloadEvent(EventSource source, Object payload) {
        super(source);

        this.payload = payload;
    }

    public final Object getPayload() { return payload; }

    public final String toString() {
        if (null == payload) return "null";
        else return payload.toString();
    }
}
