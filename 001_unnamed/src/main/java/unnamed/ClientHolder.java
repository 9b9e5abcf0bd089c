package unnamed;

/**
 * A result of a TransitionMap node. getKeyType() returns one of the node's
 * results, and TransitionMap.setNextNode binds each to the node that follows.
 */
public class ClientHolder
{
    private final TransitionMap owner;

    public ClientHolder(TransitionMap owner)
    {
        this.owner = owner;
    }
}
