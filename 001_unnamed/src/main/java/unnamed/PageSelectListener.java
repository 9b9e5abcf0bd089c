package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSelectListener implements ItemListener
{
	PageSelectListener(LogDialog logdialog)
	{
		this.owner=logdialog;
	}

    public final void itemStateChanged(ItemEvent itemevent)
    {
        Object obj = owner.pageCombo.getSelectedItem();
        if(!(obj instanceof ResultCode))
            return;
        int i = ((ResultCode)obj).getCode();
        if(i <= 0)
        {
            return;
        } else
        {
            int j = owner.getPageSize();
            int k = (i - 1) * j;
            owner.loadPage(k, j, owner.getLevelFilter());
            return;
        }
    }

    private final LogDialog owner;
}
