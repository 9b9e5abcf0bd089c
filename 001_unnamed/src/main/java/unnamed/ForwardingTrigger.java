/*
 * Passes the language-change refreshText callback on to the ProxySettingPanel, so its texts are
 * redrawn.
 */
package unnamed;

@SuppressWarnings("serial")
class ForwardingTrigger
	extends LanguageChangeListener
{
	private final ProxySettingPanel owner;
	
	ForwardingTrigger(ProxySettingPanel param)
	{
		owner = param;
	}

	public final void refreshText()
	{
		owner.refreshText();
	}
}
