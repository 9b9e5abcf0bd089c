/*
 * Text and index pair that starts as empty text and index -1. Code in the same package sets the
 * fields directly.
 */
package unnamed;

public class SelectionState
{
    String text;
    int index;

    private final EncryptKeyDialog owner;

    public SelectionState(EncryptKeyDialog owner)
    {
        this.owner = owner;
        this.text = "";
        this.index = -1;
    }

    public final String getText() { return this.text; }

    public final int getIndex() { return this.index; }
}
