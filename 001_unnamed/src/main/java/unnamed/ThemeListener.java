package unnamed;

class ThemeListener
    extends LanguageChangeListener
{
    private final TrialRegistrationDialog owner;

    ThemeListener(TrialRegistrationDialog dialog)
    {
        owner = dialog;
    }

    public final void refreshText()
    {
        owner.refreshTexts();
    }
}
