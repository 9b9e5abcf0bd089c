/*
 * Message bundle that passes an optional suffix straight to LocalizedMessages.
 */
package unnamed;

public class LanguageBundle extends LocalizedMessages
{
  public LanguageBundle()
  {
  }

  public LanguageBundle(String suffix)
  {
    super(suffix);
  }
}
