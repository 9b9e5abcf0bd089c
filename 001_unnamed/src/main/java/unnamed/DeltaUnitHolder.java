/*
 * A ServerReply subtype that adds no members of its own.
 */
package unnamed;

public class DeltaUnitHolder extends ServerReply 
{
}
