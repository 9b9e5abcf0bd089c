/*
 * Fans log messages out to registered listeners: each log method wraps its message in a
 * PayloadEvent whose source is this dispatcher and calls the matching LogListener method on every
 * listener in the order they were added. Besides info, warn, error and debug levels there are
 * start and end notifications for file refresh and replication steps, plus list, delete and
 * redo-log events. No method here synchronizes, so registering while another thread dispatches can
 * break the iteration.
 */
package unnamed;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

public class LogDispatcher
  implements EventSource
{
  



  private static final LogLock lock = new LogLock();
  




  /**
   * Declared to hold EventListener elements but cast to LogListener on each dispatch, so any other
   * listener type causes a ClassCastException when a message is logged.
   */
  private LinkedList listeners = new LinkedList();
  private DeltaWriter logFilter = null;

  
  
  
   


  /**
   * Add the specified listener.
   *
   * @param listener  LogListener which is to receive log event
   */
  public final void addListener(EventListener listener) {
    
    // There is no duplicate check, so a listener added twice receives each event twice.
    listeners.add(listener);

  }
 


  


  public final void logInfo(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    // Listeners run on the calling thread one after another; an exception from one stops delivery
    // to those after it.
    while(rover.hasNext())
      ((LogListener) rover.next()).doInfo(newEvent);

  }
  
  
  
  
  
  
  
  
  public final void logWarn(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doWarn(newEvent); 


  }
 




  public final void logError(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doError(newEvent); 
    
  }





  public final void logDebug(Object message) {
    
    // for Debugging purpose only
    message = Thread.currentThread().getName() + message.toString();
    // The thread name is prefixed with no separator, so "main" and "x" become "mainx"; a null
    // message throws NullPointerException here, unlike the other methods.
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doDebug(newEvent);
    
  }



  public final void logStartRefreshFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doStartRefreshFile(newEvent); 
    
  }




  public final void logEndRefreshFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doEndRefreshFile(newEvent); 
    
  }




  /**
   * The unsync variants reach their own listener methods, distinct from those used by
   * logStartReplicateFile and logEndReplicateFile.
   */
  public final void logStartReplicateFileUnsync(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doStartReplicateFileUnsync(newEvent);

  }




  public final void logEndReplicateFileUnsync(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doEndReplicateFileUnsync(newEvent); 
    
  }




  public final void logStartReplicateFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doStartReplicateFile(newEvent);
    
  }




  public final void logEndReplicateFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while (rover.hasNext())
      ((LogListener) rover.next()).doEndReplicateFile(newEvent);
    
  }




  /**
   * Pre and post replication messages reach doPreReplicateFile and doPostReplicateFile, separate
   * from the start and end calls.
   */
  public final void logPreReplicateFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while (rover.hasNext())
      ((LogListener) rover.next()).doPreReplicateFile (newEvent);
    
  }




  public final void logPostReplicateFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while (rover.hasNext())
      ((LogListener) rover.next()).doPostReplicateFile(newEvent);
    
  }




  public final void logListFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doListFile(newEvent); 
    
  }




  public final void logDeleteFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doDeleteFile(newEvent); 
    
  }




  /**
   * As in the other methods except logDebug, the message object is passed through unchanged.
   */
  public final void logRedoLogFile(Object message) {
    
    PayloadEvent newEvent = new PayloadEvent(this, message);
    Iterator rover = listeners.iterator();
    while(rover.hasNext())
      ((LogListener) rover.next()).doRedoLogFile(newEvent); 
    
  }  




} // class
