package unnamed;

import java.util.EventListener;

/**
* JobListener - receives the start, stop and finish notifications of a
* ListenerRegistry.
*
*/
public interface JobListener extends EventListener
{
    void onStarted();

    void onStopped();

    void onFinished();

}//end JobListener
