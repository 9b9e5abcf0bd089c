/*
 * Ties a client session to an owning transition map and keeps the parent map given at
 * construction. The owner is the only field a method can replace later.
 */
package unnamed;

class TaskBinding {
 
  private ClientHolder session;
  private TransitionMap owner;
  private final TransitionMap parent;
  
  public TaskBinding(TransitionMap subTasks, ClientHolder session, TransitionMap owner) {
    this.parent = subTasks;
    this.session = session;
    this.owner = owner;
  }
  
  public final ClientHolder getSession() {
    return session;
  }
  
  public final TransitionMap getOwner() {
    return owner;
  }
  
  public final void setOwner(TransitionMap owner) {
    this.owner = owner;
  }
}
