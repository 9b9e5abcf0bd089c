/*
 * Callback interface for decryption progress. Each method receives a PayloadEvent for one kind of
 * update: start, stop, file done, current file name or size, progress, save target or status.
 */
package unnamed;

import java.util.EventListener;

public interface DecryptListener extends EventListener
{
    void doStartDecrypt(PayloadEvent event);

    void doStopDecrypt(PayloadEvent event);

    void doFileDecrypted(PayloadEvent event);

    void doSetCurrentFileDecrypted(PayloadEvent event);

    void doSetCurrentFilename(PayloadEvent event);

    void doSetCurrentFileSize(PayloadEvent event);

    void doSetDecryptProgress(PayloadEvent event);

    void doSetSaveTo(PayloadEvent event);

    void doShowStatus(PayloadEvent event);
}
