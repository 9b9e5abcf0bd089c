package unnamed;

@SuppressWarnings("serial")
class ForwardingTrigger
	extends TriggerAdapter
{
	private final ProxySettingPanel owner;
	
	ForwardingTrigger(ProxySettingPanel param)
	{
		owner = param;
	}

	public final void onTrigger()
	{
		owner.refreshText();
	}
}
