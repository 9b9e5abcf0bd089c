/*
 * Shows the restore job log as a paged, filterable table, with a combo of log files found on disk,
 * a page combo, a level filter and a page-size choice. The constructor builds the panels, then
 * bindListeners themes the table, registers item listeners, fills the log file combo and sets the
 * default filters with filtersEnabled cleared. reloadPages counts matching entries through
 * logSource, rebuilds the page combo and loads page one; loadPage reads one slice into the table
 * through clearTable and addLogEntries. The OK button is removed, leaving only Close.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Title:        RestoreLogDialog
 */

public class RestoreLogDialog extends OkCancelDialog
{

    /**
     * Header colors filled by applyTheme from the theme's table header background, header text and
     * titled group border; setHeaderRenderers calls applyTheme again while any of them is null.
     */
    Color colorBackground = null;
    Color colorForeground = null;
    Color colorSelection = null;

    /**
     * Column order is type, log, time; addTableRow fills each row in that order with the level
     * text, the entry value and the entry label.
     */
    String [] columnNames = { 
        UIRes.K.getString("TYPE"),
        UIRes.K.getString("LOG"), 
        UIRes.K.getString("TIME") };

    /**
     * Choices for the logs-per-page combo; bindListeners selects index 1, so a page holds 100
     * entries by default.
     */
    Integer [] pageSizes = {
        new Integer(50),
        new Integer(100),
        new Integer(200),
        new Integer(500),
        new Integer(1000) };

    /**
     * Localized level names written into the type column; addLogEntries picks one from each
     * entry's detail tag.
     */
    String infoText = UIRes.K.getString("INFORMATION");
    String warnText = UIRes.K.getString("WARNING");
    String errorText = UIRes.K.getString("ERROR");

    /**
     * Each filter pairs the tag passed to logSource.readEntries with the text shown in the combo;
     * setLevelFilter relies on this order, indexes 0 to 3.
     */
    NamedLabel [] levelFilters = {
        new NamedLabel("", UIRes.K.getString("ALL")),
        new NamedLabel("[info]", infoText),
        new NamedLabel("[warn]", warnText),
        new NamedLabel("[erro]", errorText) };

    /**
     * The level icons are static, so they are loaded from the classpath once for the class rather
     * than per dialog.
     */
    final static Icon infoIcon = new ImageIcon(RestoreLogDialog.class.getResource("/images/logInfo.gif") );
    final static Icon warnIcon = new ImageIcon(RestoreLogDialog.class.getResource("/images/logWarn.gif") );
    final static Icon errorIcon = new ImageIcon(RestoreLogDialog.class.getResource("/images/logError.gif") );

    DefaultTableModel logTableModel = new DefaultTableModel();
    /**
     * Reader for the selected log; reloadPages and loadPage return without doing anything while it
     * is null.
     */
    JobLogWriter logSource = null;
    /**
     * Cleared around programmatic combo changes; while false, loadPage returns at once, so any
     * loadPage call set off by the item events those changes fire does nothing.
     */
    boolean filtersEnabled = true;
    /**
     * Folder name of the profile's first backup set, used to list the log files; stays empty when
     * the profile has no backup set.
     */
    String userName = "";

    ThemedLabel logLabel = new ThemedLabel( UIRes.K.getString("LOG") );

    ThemedComboBox logCombo = new ThemedComboBox();
    JPanel logPanel = new JPanel();
    ThemedLabel pageLabel = new ThemedLabel( UIRes.K.getString("PAGE") + ":" );

    ThemedComboBox pageCombo = new ThemedComboBox();
    JPanel pagePanel = new JPanel();
    JPanel topPanel = new JPanel();

    JTable logTable = new JTable();
    JScrollPane tableScroll = new JScrollPane();

    StyledLabel2 showLabel = new StyledLabel2( UIRes.K.getString("SHOW") + ":" );
    ThemedPanel4 levelCombo = new ThemedPanel4();

    StyledLabel2 logsPerPageLabel = new StyledLabel2( UIRes.K.getString("LOGS_PER_PAGE") + ":" );
    ThemedPanel4 sizeCombo = new ThemedPanel4();

    JPanel filterPanel = new JPanel();

    ThemedComponent3 contentPanel = new ThemedComponent3();
    JPanel mainPanel = new JPanel();

    BorderLayout mainLayout = new BorderLayout();
    BorderLayout topLayout = new BorderLayout();

    FlowLayout logPanelLayout = new FlowLayout();
    FlowLayout pageFlow = new FlowLayout();
    FlowLayout filterFlow = new FlowLayout( FlowLayout.RIGHT, 5, 0 );

    /**
     * Constructor
     */
    public RestoreLogDialog( )
    {
        super( );
        initDialog( );
    }

    /**
     * Constructor
     */
    public RestoreLogDialog( Dialog owner )
    {
        super( owner );
        initDialog( );
    }

    /**
     * Initialize the dialog
     */
    private final void initDialog( )
    {
        // Any exception while building is printed, and the dialog keeps whatever had been built
        // before it.
        try
        {
            layoutButtons( );
            bindListeners( );
        }
        catch( Exception e )
        {
            e.printStackTrace( );
        }
    }

    /**
     * Layout the components
     */
    private final void layoutButtons( )
    {

        logPanelLayout.setVgap( 0 );
        logPanel.setLayout( logPanelLayout );
        // Negative insets let the panel's content extend past its edge by that many pixels, 1 here
        // and 5 for the page and filter panels.
        logPanel.setBorder( BorderFactory.createEmptyBorder( 0, -1, 0, 0 ) );
        logPanel.setOpaque( false );
        logPanel.add( logLabel );
        logPanel.add( logCombo );

        pageFlow.setVgap( 0 );
        pagePanel.setLayout( pageFlow );
        pagePanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, -5 ) );
        pagePanel.setOpaque( false );
        pagePanel.add( pageLabel );
        pagePanel.add( pageCombo );

        topPanel.setLayout( topLayout );
        topPanel.setOpaque( false );
        topPanel.add( logPanel, BorderLayout.WEST );
        topPanel.add( pagePanel, BorderLayout.EAST );

        logTable.setRowHeight( 17 );
        tableScroll.getViewport( ).add( logTable );
        tableScroll.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );

        logsPerPageLabel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 0 ) );

        filterPanel.setLayout( filterFlow );
        filterPanel.setBorder( BorderFactory.createEmptyBorder( 0, -5, 0, -5 ) );
        filterPanel.setOpaque( false );

        filterPanel.add( showLabel );
        filterPanel.add( levelCombo );
        filterPanel.add( logsPerPageLabel );
        filterPanel.add( sizeCombo );

        mainPanel.setLayout( mainLayout );
        mainPanel.setOpaque( false );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        // mainPanel holds only contentPanel; bindListeners later gives contentPanel the top, table
        // and filter panels as its header, body and footer.
        mainPanel.add( contentPanel, BorderLayout.CENTER );
    }

    /**
     * Configure the dialog, bind listeners and fill the log list
     */
    private final void bindListeners( )
    {
        contentPanel.setHeaderComponent( topPanel );
        contentPanel.setBodyComponent( tableScroll );
        contentPanel.setFooterComponent( filterPanel );

        setResizable( true );
        setTitle( UIRes.K.getString("RESTORE_LOG") );
        setCenterComponent( mainPanel );

        // Only the cancel button remains, relabeled Close, so the dialog has no OK action.
        buttonPanel.remove( okButton );

        cancelButton.setText( UIRes.K.getString("CLOSE") );

        // applyTheme runs before setHeaderRenderers so the header colors are already set, and
        // addListeners runs before the combos are filled so the selections made below reach the
        // listeners.
        applyTheme( );
        addListeners( );

        logTableModel.setColumnIdentifiers( columnNames );
        // The model is set before the renderer and width calls because the table's columns come
        // from its three identifiers; getColumn(2) would fail on an empty column model.
        logTable.setModel( logTableModel );

        logTable.getTableHeader( ).setReorderingAllowed( false );

        logTable.setFont( FontManager.getDefaultFont( ) );

        setCellRenderers( );
        setHeaderRenderers( );

        // The type column is fixed at 40 pixels and the time column at 160; the log column takes
        // all remaining width.
        setColumnWidth( logTable.getColumnModel( ).getColumn( 0 ), 40 );
        setColumnWidth( logTable.getColumnModel( ).getColumn( 2 ), 160 );

        AppConfig appConfig = IconImages.getLicenseInfo( );
        UserBackupXml userProfile = UserProfileUtil.currentProfile( );
        BackupSet firstSet = UserProfileUtil.getFirstEntry( userProfile );
        if( firstSet != null )
            userName = firstSet.getFolderName( );

        // GET ALL LOG FILES FROM DISK AND ADD TO COMBO

        List fileList = JobLogWriter.listLogFiles( userName, appConfig );
        
        // The list is sorted ascending and walked from the end, so the combo lists files in
        // descending order; with names in the yyyy-MM-dd-HH-mm-ss form that puts the newest log
        // first. Names that fail to parse are left out.
        int count = fileList.size( );

        if( count > 0 )
        {
            Collections.sort( fileList );

            for( int n = count - 1; n >= 0; n-- )
            {
                String next = fileList.get( n ).toString( );
                Date logDate = DateUtil.parseDate( next, "yyyy-MM-dd-HH-mm-ss" );

                if( logDate != null )
                {
                    // Each item keeps the raw file name as its name and shows the time reformatted
                    // to yyyy/MM/dd HH:mm:ss in the profile's time zone with US English
                    // formatting.
                    TimeZone timeZone = DateUtil.getTimeZone( userProfile.getTimeZoneId( ) );
                    String displayTime = DateUtil.formatDate( logDate, "yyyy/MM/dd HH:mm:ss", new Locale( "en", "US" ), timeZone );
                    logCombo.addItem( new NamedLabel( next, displayTime ) );
                }
            }

            if( logCombo.getItemCount( ) > 0 )
            {
                logCombo.setSelectedIndex( 0 );
            }

        }

        // The defaults, 100 logs per page and the unfiltered level entry at index 0, are set while
        // filtersEnabled is false; it is set back to true afterwards.
        filtersEnabled = false;

        sizeCombo.setModel( new DefaultComboBoxModel<>( pageSizes ) );
        sizeCombo.setSelectedIndex( 1 );

        levelCombo.setModel( new DefaultComboBoxModel<>( levelFilters ) );
        levelCombo.setSelectedIndex( 0 );

        filtersEnabled = true;
    }

    /**
     * Apply the theme definitions to components
     */
    private final void applyTheme( )
    {
        ThemeParser theme = IconImages.getBrandConfig( );
        if( theme == null )
        {
            // Without a brand theme nothing is changed and the three header colors stay null.
            return;
        }

        logLabel.setForeground( theme.getTitledGroupTitle( ) );

        // The grid color is light gray whatever the theme says.
        logTable.setGridColor( Color.lightGray );

        colorBackground = theme.getTableHeaderBackground( );
        colorForeground = theme.getTableHeaderText( );
        colorSelection = theme.getTitledGroupBorder( );

        logTable.setBackground( theme.getTableBackground( ) );
        logTable.setForeground( theme.getTableText( ) );

        logTable.setSelectionBackground( theme.getTableSelection( ) );
        logTable.setSelectionForeground( theme.getTableSelectedText( ) );

        tableScroll.setBackground( theme.getTableHeaderBackground( ) );
        tableScroll.getViewport( ).setBackground( theme.getTitledGroupBackground( ) );
    }

    /**
     * Add required listeners
     */
    protected final void addListeners( )
    {
        logCombo.addItemListener( new ComboSelectionListener2(this) );
        pageCombo.addItemListener( new PageComboListener(this) );
        levelCombo.addItemListener( new ItemChangeListener(this) );
        sizeCombo.addItemListener( new ItemChangeListener(this) );
    }

    /**
     * Sets the cell renderers of all columns
     */
    protected final void setCellRenderers( )
    {
        // Runs after the model is set, so there is one column per identifier; each column gets its
        // own StatusCellRenderer.
        int columnCount = logTable.getColumnCount( );

        for( int next = 0; next < columnCount; next++ )
        {
            logTable.getColumnModel( ).getColumn( next ).setCellRenderer( new StatusCellRenderer(this) );
        }
    }

    /**
     * Sets the header renderers of all columns
     */
    protected final void setHeaderRenderers( )
    {
        // Header renderers are created with the dialog, so the header colors are retried first;
        // with no theme they remain null after the retry.
        if( colorBackground == null || colorForeground == null || colorSelection == null )
        {
            applyTheme( );
        }

        int columnCount = logTable.getColumnCount( );

        for( int next = 0; next < columnCount; next++ )
        {
            final int index = next;
            // Each renderer is given its column index and the total column count.
            logTable.getColumnModel( ).getColumn( index ).setHeaderRenderer( new ColoredCellRenderer(this, index, columnCount) );
        }

    }

    /**
     * Set the fixed column width
     */
    private final void setColumnWidth( TableColumn column, int width )
    {
        // Setting minimum, maximum and preferred width to one value keeps the column at that width
        // when the user or the layout resizes the table.
        column.setMinWidth( width );
        column.setMaxWidth( width );
        column.setPreferredWidth( width );
    }

    /**
     * Rebuilds the page list and loads the first page
     */
    protected final void reloadPages( )
    {
        if( logSource == null )
        {
            return;
        }

        int logsPerPage = getPageSize( );
        String levelFilter = getLevelFilter( );

        // A page size of 0 means no Integer is selected in the size combo, and the reload is
        // skipped.
        if( logsPerPage > 0 && levelFilter != null )
        {
            // Any exception while reading or rebuilding is swallowed, leaving the combo and table
            // as they were at that point.
            try
            {
                Vector entries = new Vector( );
                // The return value of this first read is used as the total number of matching
                // entries; the entries read into the vector are not used.
                int count = logSource.readEntries( entries, 0, logsPerPage, levelFilter );

                // filtersEnabled is cleared while the page combo is emptied and refilled, then
                // restored before page one is loaded.
                filtersEnabled = false;

                pageCombo.removeAllItems( );

                // Ceiling division: 250 entries at 100 per page give 2 full pages plus 1 for the
                // remaining 50, so items 1 / 3 to 3 / 3; 0 entries give no items and no selection.
                int pageCount = count / logsPerPage;

                if( ( count % logsPerPage ) > 0 )
                {
                    pageCount++;
                }

                String stringCount = Integer.toString( pageCount );

                for( int n = 1; n <= pageCount; n++ )
                {
                    pageCombo.addItem( new ResultCode( n, Integer.toString( n ) + " / " + stringCount ) );
                }

                if( pageCombo.getItemCount( ) > 0 )
                {
                    pageCombo.setSelectedIndex( 0 );
                }

                filtersEnabled = true;

                // Loads from entry 0 with the current size and filter, matching the page item
                // selected just above.
                loadPage( 0, logsPerPage, levelFilter );

            }
            catch( Exception e )
            {
            }
        }
    }

    /**
     * Loads a log page into the log table
     */
    protected final void loadPage( int startLog, int nLogs, String levelFilter )
    {
        // startLog is passed to readEntries as the first entry to read, 0 for the first page.
        if( !filtersEnabled || logSource == null )
        {
            return;
        }

        try
        {
            Vector entries = new Vector( );
            // Entries are read before the table is cleared, so a read that throws leaves the
            // previous page on screen.
            logSource.readEntries( entries, startLog, nLogs, levelFilter );

            clearTable( );
            addLogEntries( entries );

        }
        catch( Exception e )
        {
        }
    }

    /**
     * Clears all rows from the table
     */
    protected final void clearTable( )
    {
        // Removes row 0 repeatedly until the model is empty.
        while( logTableModel.getRowCount( ) > 0 )
        {
            logTableModel.removeRow( 0 );
        }
    }

    /**
     * Add a set of log entries to the table
     */
    public final void addLogEntries( Vector entries )
    {
        // A null vector adds nothing.
        if( entries == null )
        {
            return;
        }

        int size = entries.size( );

        for( int n = 0; n < size; n++ )
        {
            Object next = entries.get( n );

            if( !( next instanceof LabeledValue ) )
            {
                // Processing stops at the first element that is not a LabeledValue; rows already
                // added stay in the table.
                return;
            }

            LabeledValue entry = (LabeledValue) next;
            String detail = entry.detail;

            // A detail of [erro] maps to the error text, [warn] to the warning text, and any other
            // detail, including [info], to the information text.
            if( detail.equals( "[erro]" ) )
            {
                addTableRow( errorText, entry.value, entry.label );
            }
            else if( detail.equals( "[warn]" ) )
            {
                addTableRow( warnText, entry.value, entry.label );
            }
            else
            {
                addTableRow( infoText, entry.value, entry.label );
            }
        }
    }

    /**
     * Add a row to the table
     */
    public final synchronized void addTableRow( String detail, String item, String label )
    {
        // CHECK IF TABLE NEEDS TO BE TRIMMED

        if( logTableModel.getRowCount( ) >= getPageSize( ) )
        {
            // At most one page of rows is kept: with a page size of 100 and 100 rows present, the
            // oldest row 0 is dropped before the new row is appended at the bottom.
            logTableModel.removeRow( 0 );
        }

        // ADD THE NEW ROW TO THE BOTTOM

        logTableModel.addRow( new Object[]
        { detail, item, label } );
    }

    /**
     * Returns the log filter
     */
    protected final String getLevelFilter( )
    {
        // Returns the tag of the selected filter, for example [warn] for the warning entry;
        // returns an empty string when the selection is not a NamedLabel.
        Object selected = levelCombo.getSelectedItem( );

        if( selected instanceof NamedLabel )
        {
            return ( (NamedLabel) selected ).getName( );
        }

        return "";
    }

    /**
     * Returns the log page size selected
     */
    protected final int getPageSize( )
    {
        // Returns 0 when the selection is not an Integer, which makes reloadPages skip loading.
        Object selected = sizeCombo.getSelectedItem( );

        if( selected instanceof Integer )
        {
            return ( (Integer) selected ).intValue( );
        }

        return 0;
    }

    /**
     * Sets the level filter
     */
    public final void setLevelFilter( String levelFilter )
    {
        // Indexes follow the levelFilters order; a tag that matches none of the four leaves the
        // selection unchanged.
        if( "".equals( levelFilter ) )
        {
            levelCombo.setSelectedIndex( 0 );
        }

        else if( "[info]".equals( levelFilter ) )
        {
            levelCombo.setSelectedIndex( 1 );
        }

        else if( "[warn]".equals( levelFilter ) )
        {
            levelCombo.setSelectedIndex( 2 );
        }

        else if( "[erro]".equals( levelFilter ) )
        {
            levelCombo.setSelectedIndex( 3 );
        }
    }

    static final Class classForName( String name )
    {
        try
        {
            // A missing class becomes a NoClassDefFoundError carrying the original message, so
            // callers need not handle a checked exception.
            return Class.forName( name );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage( ) );
        }
    }

}
