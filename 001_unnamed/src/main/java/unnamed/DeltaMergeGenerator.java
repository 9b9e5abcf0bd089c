/*
 * Writes a sequence of delta units to one output file as handleDelta receives them. An
 * OpenDeltaUnit creates the file, and any missing parent directories, behind a buffered
 * DataOutputStream. Later units are written to that stream, and a CloseDeltaUnit is written last
 * and then closes it. Any failure is rethrown as a DeltaException that carries the original
 * message.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DeltaMergeGenerator
    extends ControllerCore
    implements DeltaConstants
{
    private final int bufferSize;

    private File outputFile;

    private DataOutputStream output;

    public DeltaMergeGenerator(EventBroadcaster prevDelta, ArrayList currDeltas, File outputFile)
    {
        super(prevDelta, currDeltas);

        // A 32768-byte (32 KB) buffer for the file stream.
        this.bufferSize = 32768;
        this.outputFile = outputFile;
    }

    public final void handleDelta(DeltaUnit delta) throws DeltaException
    {
        try
        {
            // The stream only exists after an open unit with a set path has been handled, so the
            // open unit has to come first; every other branch writes to that stream.
            if (delta instanceof OpenDeltaUnit && outputFile != null)
            {
                File dir = outputFile.getParentFile();

                if ((dir != null) && (!dir.exists()))
                {
                    dir.mkdirs();
                }

                BufferedOutputStream os
                    = new BufferedOutputStream(new FileOutputStream(outputFile), bufferSize);

                output = new DataOutputStream(os);

                delta.write(output);
            }
            else if (delta instanceof CloseDeltaUnit)
            {
                delta.write(output);

                output.close();
            }
            else
            {
                delta.write(output);
            }
        }
        catch (Exception e)
        {
            // The stack trace is printed only when debugEnabled is set. The caller always gets a
            // DeltaException whose message is the cause's message behind a fixed tag.
            if (debugEnabled)
            {
                e.printStackTrace();
            }

            throw new DeltaException(
                new StringBuffer().append("[MergeDeltaFileGenerator.emitUnit] ").append(e.getMessage()).toString());
        }
    }
}
