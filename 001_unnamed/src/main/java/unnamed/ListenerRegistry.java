package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
* ListenerRegistry - keeps a list of event listeners and notifies them
* of start, stop and finish.
*
*/
public class ListenerRegistry
{
    /** List of EventListeners to receive event notifications. */
    private LinkedList listeners = new LinkedList();

    /**
    * Notifies all listeners of a start.
    */
    public final void fireStarted()
    {
        Object x[] = listeners.toArray();

        for (int i=0; i < x.length; i++)
        {   JobListener li = (JobListener)x[i];

            li.onStarted();
        }

    }//end fireStarted

    /**
    * Notifies all listeners of a stop.
    */
    public final void fireStopped()
    {
        Object x[] = listeners.toArray();

        for (int i=0; i < x.length; i++)
        {   JobListener li = (JobListener)x[i];

            li.onStopped();
        }

    }//end fireStopped

    /**
    * Notifies all listeners of a finish.
    */
    public final void fireFinished()
    {
        Object x[] = listeners.toArray();

        for (int i=0; i < x.length; i++)
        {   JobListener li = (JobListener)x[i];

            li.onFinished();
        }

    }//end fireFinished


    //================================================================================================================
    /**
    * Adds an event listener to this object.
    * @param el EventListener to add
    */
    public final void addListener( EventListener el )
    {
        listeners.add( el );

    }// end addListener

}// end ListenerRegistry
