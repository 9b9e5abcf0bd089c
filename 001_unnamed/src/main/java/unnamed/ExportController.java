/*
 * Wires a menu-driven flow of nodes around one backup set's properties and starts it at the menu.
 * The menu's five options lead to a config file import, a system export, a text export, a report,
 * and, for the fifth, no next node. The exports and the report return to the menu when they
 * finish; an export ending in notFoundResult, or a report ending in notFoundReport, goes to the
 * import node first, and the import node returns to the menu whether it succeeds or is skipped.
 */
package unnamed;

public class ExportController extends NodeRunner
{
    /**
     * One-element array holding the properties passed to the constructor; each node is constructed
     * with this same array.
     */
    private BackupSetProperties[] targets = new BackupSetProperties[1];

    public ExportController( BackupSetProperties context )
    {
        targets[0] = context;

        ExportMenuNode selectWindow = new ExportMenuNode( );
        ConfigFileImporter connectCompute = new ConfigFileImporter( targets );
        ConfigExportAction exportSystem = new ConfigExportAction( targets, "EXPORT_SYS" );
        ConfigExportAction exportText = new ConfigExportAction( targets, "EXPORT_TXT" );
        ConfigReport generateReport = new ConfigReport( targets );

        selectWindow.setNextNode( selectWindow.firstOption, connectCompute );
        selectWindow.setNextNode( selectWindow.secondOption, exportSystem );
        selectWindow.setNextNode( selectWindow.thirdOption, exportText );
        selectWindow.setNextNode( selectWindow.fourthOption, generateReport );
        selectWindow.setNextNode( selectWindow.fifthOption, null );

        connectCompute.setNextNode( connectCompute.successResult, selectWindow );
        connectCompute.setNextNode( connectCompute.skipResult, selectWindow );

        exportSystem.setNextNode( exportSystem.successResult, selectWindow );
        exportSystem.setNextNode( exportSystem.failureResult, selectWindow );
        exportSystem.setNextNode( exportSystem.notFoundResult, connectCompute );

        exportText.setNextNode( exportText.successResult, selectWindow );
        exportText.setNextNode( exportText.failureResult, selectWindow );
        exportText.setNextNode( exportText.notFoundResult, connectCompute );

        generateReport.setNextNode( generateReport.foundReport, selectWindow );
        generateReport.setNextNode( generateReport.notFoundReport, connectCompute );

        setNode( selectWindow );
    }
}
