/*
 * Writes delta units to a file and supplies the checksum records they are built against.
 * getFullPairs reads those records, signalling progress before and start afterwards. emitUnit
 * takes units in order: an open unit opens the output stream, later units write to it, and a close
 * unit writes itself and closes it, so an open unit must come first.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This specialization of BufferedUnitWriter emits its delta units to a file.
 */

public class DeltaFileGenerator extends BufferedUnitWriter {
	private String displayPath;
	private File outputFile;
	private EventBroadcaster tracker;
	private InputStream checksum;
	private DataOutputStream output;

	public DeltaFileGenerator(BufferSizer bufferSizer,
					           EventBroadcaster tracker,
					           String sUpdatedFilePath,
					           long lUpdatedFileSize,
					           File outputFile,
					           InputStream isChksum) throws IOException {
		// The updated file path doubles as the path shown in progress events.
		this(bufferSizer, tracker, sUpdatedFilePath, lUpdatedFileSize, sUpdatedFilePath, outputFile, isChksum);
	}

	public DeltaFileGenerator(BufferSizer bufferSizer,
						   EventBroadcaster tracker,
						   String sUpdatedFilePath,
						   long lUpdatedFileSize,
						   String sDisplayFilePath,
						   File outputFile,
						   InputStream isChksum) throws IOException {
		// The superclass is built before the null checks run; the output file is not checked, so
		// it may be null.
		super(bufferSizer, sUpdatedFilePath, lUpdatedFileSize, tracker);

		if(sUpdatedFilePath == null)
			throw new IOException("[DeltaFileGenerator.Constructor] sUpdatedFilePath is null");

		if(sDisplayFilePath == null)
			throw new IOException("[DeltaFileGenerator.Constructor] sDisplayFilePath is null");

		if(isChksum == null)
			throw new IOException("[DeltaFileGenerator.Constructor] isChksum is null");

		this.displayPath = sDisplayFilePath;
		this.tracker = tracker;
		this.outputFile = outputFile;
		this.checksum = isChksum;
	}

	public final RecordVector getFullPairs(BufferSizer bufferSizer) throws DeltaException {
		// The start event is fired in the finally block, so it follows progress whether reading
		// succeeds or fails.
		tracker.fireProgress(displayPath);

		RecordVector recordVector = new RecordVector();
		try {
			try {
				recordVector.readRecords(checksum);
				return recordVector;
			} catch(IOException ioe) {
				// Only the message of the IOException is kept in the DeltaException.
				throw new DeltaException(new StringBuffer()
					.append("[DeltaFileGenerator.getFullPairs] ")
					.append(ioe.getMessage())
					.toString());
			}
		} finally {
			tracker.fireStart(displayPath);
		}
	}

	public final void emitUnit(BufferSizer bufferSizer, DeltaUnit unit) throws DeltaException {
		try {
			// With a null output file, an open unit takes the last branch and writes to whatever
			// stream is already held.
			if(unit instanceof OpenDeltaUnit && outputFile != null) {
				File outputDirectory = outputFile.getParentFile();
				if(outputDirectory != null && !outputDirectory.exists()) {
					outputDirectory.mkdirs();
				}
				this.output = new DataOutputStream(new FileOutputStream(outputFile));
				unit.write(output);
			} else if(unit instanceof CloseDeltaUnit) {
				unit.write(this.output);
				output.close();
			} else {
				unit.write(this.output);
			}
		} catch(IOException ioe) {
			throw new DeltaException(new StringBuffer()
				.append("[DeltaFileGenerator.emitUnit] ")
				.append(ioe.getMessage())
				.toString());
		}
	}
}
