/*
 * Follows a chain of TransitionMap steps when run on a thread, starting from the node given to
 * setNode.
 */
package unnamed;

public class NodeRunner
	implements Runnable
{
    private TransitionMap node;

    /**
     * Must be called before run; if node is null, run returns at once.
     */
    public final void setNode(TransitionMap init)
    {
    	node = init;
    }

    public final void run()
    {
    	TransitionMap tmp = node;
    	while(tmp != null) {
    		// Each step looks up the mapping for the current node's own key type, and the loop
    		// ends only when a lookup returns null.
    		tmp = tmp.getMapping(tmp.getKeyType());
    	}
    }
}
