/*
 * Dialog that collects a Windows domain, user name and password for a backup set. The constructor
 * runs layoutButtons to build a three-row grid of labels and fields, then bindListeners, which
 * creates a WindowsUtil and calls fillFields to prefill from the set, falling back to WindowsUtil
 * for an empty domain or user. On OK, performOk passes the three values to WindowsUtil and, only
 * when the returned string is empty, writes them back into the set and closes.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Title:        WindowsAuthDialog
 */
public class WindowsAuthDialog extends OkCancelDialog
{

    /**
     * Backup set being edited; when null, fillFields leaves the fields empty.
     */
    BackupSet config = null;

    /**
     * Stays null when its constructor throws; fillFields then uses no fallbacks and performOk
     * returns without checking, storing or closing.
     */
    WindowsUtil windowsUtil = null;

    FixedHeightLabel domainLabel = new FixedHeightLabel( UIRes.K.getString("DOMAIN") + ":" );
    FixedHeightLabel userLabel = new FixedHeightLabel( UIRes.K.getString("USER_NAME") + ":" );
    FixedHeightLabel passwordLabel = new FixedHeightLabel( UIRes.K.getString("PASSWORD") + ":" );

    ThemedTextField domainField = new ThemedTextField( );

    ThemedTextField userField = new ThemedTextField( );

    ThemedTextField2 passwordField = new ThemedTextField2( );

    JPanel fieldPanel = new JPanel( );
    GridBagLayout gridLayout = new GridBagLayout( );

    /**
     * Constructor
     */
    public WindowsAuthDialog( Dialog owner, BackupSet config )
    {
        super( owner );
        this.config = config;
        initDialog( );
    }

    /**
     * Initialize the dialog
     */
    private final void initDialog( )
    {
        try
        {
            layoutButtons( );
            bindListeners( );
        }
        catch( Exception e )
        {
            // Any exception while building is printed, and the dialog keeps whatever had been
            // built before it.
            e.printStackTrace( );
        }
    }

    /**
     * Layout the fields
     */
    private final void layoutButtons( )
    {
        fieldPanel.setLayout( gridLayout );
        fieldPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        fieldPanel.setOpaque( false );

        // Labels sit in column 0 without stretching and fields in column 1 with weight 1.0 and
        // horizontal fill, so the fields take all extra width; the first two rows have a 2-pixel
        // gap below and each label 5 pixels to its right.
        fieldPanel.add( domainLabel,
                new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 2, 5 ), 0, 0 ) );
        fieldPanel.add( domainField,
                new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 2, 0 ), 0, 0 ) );

        fieldPanel.add( userLabel,
                new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 2, 5 ), 0, 0 ) );
        fieldPanel.add( userField,
                new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 2, 0 ), 0, 0 ) );

        fieldPanel.add( passwordLabel,
                new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 ) );
        fieldPanel.add( passwordField,
                new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    }

    /**
     * Configure the dialog and fill the fields
     */
    private final void bindListeners( )
    {
        setTitle( UIRes.K.getString("WINDOWS_AUTHENTICATION") );
        setCenterComponent( fieldPanel );

        try
        {
            // Any exception here is ignored, so the dialog still opens without the Windows
            // defaults.
            windowsUtil = new WindowsUtil( );
        }
        catch( Exception e )
        {
            // windowsUtil stays null when unavailable
        }

        fillFields( );
    }

    /**
     * Fill the fields from the backup set, defaulting to the current Windows domain and user
     */
    protected final void fillFields( )
    {
        if( config == null )
        {
            return;
        }

        // The backup set keeps the domain, user and password in its mail-from, mail-to and
        // mail-subject properties; performOk writes them back to the same three.
        String domain = config.getMailFrom( );
        String user = config.getMailTo( );
        String pw = config.getMailSubject( );

        if( windowsUtil != null )
        {
            // Only a null or empty stored value is replaced; a saved domain or user is never
            // overwritten by the current Windows one.
            if( domain == null || "".equals( domain ) )
                domain = windowsUtil.getDomainName( );

            if( user == null || "".equals( user ) )
                user = windowsUtil.getUsername( );
        }

        domainField.setText( domain );
        userField.setText( user );
        passwordField.setText( pw );
    }

    /**
     * Does nothing
     */
    protected final void onCancel( )
    {
    }

    /**
     * The Ok button: checks the credentials and stores them in the backup set
     */
    protected final void performOk( )
    {
        if( windowsUtil == null )
        {
            return;
        }

        // The password field's characters are turned into a String for the check, and again when
        // stored below.
        String authResult = windowsUtil.mK( domainField.getText( ), userField.getText( ), new String( passwordField.getPassword( ) ) );

        // A non-empty result is shown as the message of a MessageDialog with type 0, and the
        // dialog stays open with nothing stored.
        if( !"".equals( authResult ) )
        {
            MessageDialog errorDialog = new MessageDialog( this, authResult, 0 );
            errorDialog.setVisible( true );
            return;
        }

        config.setMailFrom( domainField.getText( ) );
        config.setMailTo( userField.getText( ) );
        config.setMailSubject( new String( passwordField.getPassword( ) ) );

        // The dialog closes only after all three values have been written into the backup set.
        super.closeDialog( );
    }

}
