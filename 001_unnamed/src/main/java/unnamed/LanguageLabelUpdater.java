/*
 * On a language change, sets the banner panel's language label to the localized LANGUAGE text
 * followed by a colon.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

class LanguageLabelUpdater extends LanguageChangeListener
{
    private final BannerPanel owner;
    
    LanguageLabelUpdater(final BannerPanel panel)
    {
        owner = panel;
    }
    
    public final void refreshText()
    {
        owner.languageLabel.setText(new StringBuffer().append(UIRes.resources.getString("LANGUAGE")).append(":").toString());
    }
}
