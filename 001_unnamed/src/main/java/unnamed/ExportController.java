package unnamed;

public class ExportController extends NodeRunner
{
    private BackupSetProperties[] targets = new BackupSetProperties[1];

    public ExportController( BackupSetProperties context )
    {
        targets[0] = context;

        ExportMenuNode selectWindow = new ExportMenuNode( );
        ComputerConnectNode connectCompute = new ComputerConnectNode( targets );
        ExportNode exportSystem = new ExportNode( targets, "EXPORT_SYS" );
        ExportNode exportText = new ExportNode( targets, "EXPORT_TXT" );
        ReportNode generateReport = new ReportNode( targets );

        selectWindow.setNextNode( selectWindow.firstOption, connectCompute );
        selectWindow.setNextNode( selectWindow.secondOption, exportSystem );
        selectWindow.setNextNode( selectWindow.thirdOption, exportText );
        selectWindow.setNextNode( selectWindow.fourthOption, generateReport );
        selectWindow.setNextNode( selectWindow.fifthOption, null );

        connectCompute.setNextNode( connectCompute.firstOption, selectWindow );
        connectCompute.setNextNode( connectCompute.secondOption, selectWindow );

        exportSystem.setNextNode( exportSystem.firstOption, selectWindow );
        exportSystem.setNextNode( exportSystem.secondOption, selectWindow );
        exportSystem.setNextNode( exportSystem.thirdOption, connectCompute );

        exportText.setNextNode( exportText.firstOption, selectWindow );
        exportText.setNextNode( exportText.secondOption, selectWindow );
        exportText.setNextNode( exportText.thirdOption, connectCompute );

        generateReport.setNextNode( generateReport.firstOption, selectWindow );
        generateReport.setNextNode( generateReport.secondOption, connectCompute );

        setNode( selectWindow );
    }
}
