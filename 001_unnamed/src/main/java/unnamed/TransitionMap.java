package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A node of a console menu. getKeyType() runs the node and returns the result
 * chosen; each result is bound to the node that follows with setNextNode, and
 * NodeRunner moves from node to node until a result leads to no node.
 */
public abstract class TransitionMap
{
    private ArrayList bindings = new ArrayList(5);

    /**
     * Runs this node.
     * @return the result of this node, or null to leave the menu
     */
    public abstract ClientHolder getKeyType();

    /**
     * Binds a result of this node to the node that follows it.
     * @param result ClientHolder of this node
     * @param next TransitionMap to run next, or null to leave the menu
     */
    public final void setNextNode(ClientHolder result, TransitionMap next)
    {
        TaskBinding binding = findBinding(result);
        if (binding == null)
            bindings.add(new TaskBinding(this, result, next));
        else
            binding.setOwner(next);
    }

    /**
     * Returns the node bound to a result of this node.
     * @param result ClientHolder
     * @return TransitionMap, or null if the result is bound to no node
     */
    public final TransitionMap getMapping(ClientHolder result)
    {
        TaskBinding binding = findBinding(result);
        if (binding == null)
            return null;

        return binding.getOwner();
    }

    private final TaskBinding findBinding(ClientHolder result)
    {
        for (Iterator i = bindings.iterator(); i.hasNext();)
        {
            TaskBinding binding = (TaskBinding) i.next();
            if (binding.getSession() == result)
                return binding;
        }
        return null;
    }
}
