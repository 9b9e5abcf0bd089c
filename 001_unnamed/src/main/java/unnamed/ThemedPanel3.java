/*
 * ShadedTextField that takes its background, border, text, selection and selected-text colors from
 * the brand theme's nested titled settings when constructed; with no theme configured it keeps its
 * defaults.
 */
package unnamed;

/**
 * Themed variation of ShadedTextField
 */
public class ThemedPanel3 extends ShadedTextField
{
    /**
     * Constructor
     */
    public ThemedPanel3( )
    {
        super( );
        applyTheme( );
    }

    /**
     * Apply the theme definitions to components
     */
    private final void applyTheme( )
    {
        // Called only from the constructor, so the theme colors are read once per instance.
        ThemeParser theme = IconImages.getBrandConfig( );
        if( theme == null )
        {
            return;
        }

        setBackground( theme.getNestedTitledBackground( ) );
        setBorderColor( theme.getNestedTitledBorder( ) );
        setForeground( theme.getNestedTitledText( ) );

        setSelectionColor( theme.getNestedTitledSelection( ) );
        setSelectedTextColor( theme.getNestedTitledSelectedText( ) );
    }
}
