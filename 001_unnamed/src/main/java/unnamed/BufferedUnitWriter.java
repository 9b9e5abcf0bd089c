package unnamed;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * Abstracts the task of generating backup differentials from a
 * given file. Subclasses supply the checksum pairs and receive
 * the emitted delta units.
 */
public abstract class BufferedUnitWriter implements Runnable, DeltaConstants {
	// abstract
	private BufferSizer source;
	private long totalSize;
	private EventBroadcaster monitor;
	private String sourcePath;
	
	// local
	private RecordVector pairs;
	private BlockDigestInputStream reader;
	private boolean interrupted = false;
	private int[] bucketHeads = new int[65536];
	private ArrayList matches = new ArrayList(1024);
	private BackupEventListener listener = new SetFlagListener(this);
	private BackupFileInputStream fileAccess;
	
	public BufferedUnitWriter(BufferSizer src, String srcPath, long srcSize,
			EventBroadcaster broadcaster) {
		source = src;
		sourcePath = srcPath;
		totalSize = srcSize;
		monitor = broadcaster;

		for (int i = 0; i < bucketHeads.length; ++i)
			bucketHeads[i] = -1;
	}
	
	/**
	 * Returns the checksum pairs the source file is matched against.
	 */
	public abstract RecordVector getFullPairs(BufferSizer src) 
			throws DeltaException;
	
	/**
	 * Receives each delta unit produced while scanning the source.
	 */
	public abstract void emitUnit(BufferSizer src, DeltaUnit unit) 
			throws DeltaException;
	
	/**
	 * Runs <code>processAll()</code> and reports any failure to the monitor.
	 */
	public final void run() {
		try {
			processAll();
		}
		catch (Exception e) {
			monitor.fireError(e);
		}
	}
	
	public final void processAll() throws IOException, DeltaException {
		monitor.addListener(listener);
		try {
			pairs = getFullPairs(source);
			
			buildIndex();
			writeOutput();
		}
		finally {
			monitor.removeListener(listener);
		}
	}
	
	/**
	 * Generates a hash table with all the buckets represented
	 * using an int array of size 65536.
	 */
	private final void buildIndex() {
		Collections.sort(pairs, new EntryOrderComparator());
		int pairIndex = 0;
		
		for (Iterator it = pairs.iterator(); it.hasNext(); ++pairIndex) {
			int bucket = pairBucket((DigestRecord) it.next());
			
			if (bucketHeads[bucket] == -1)
				bucketHeads[bucket] = pairIndex;
		}
	}
	
	private final void writeOutput() throws IOException, DeltaException {
		int blockSize = source.getBufferSize();
		long bufferMask = blockSize - 1;
		byte[] iobuffer = new byte[blockSize];
		ByteStream chkSum = new RollingChecksum(blockSize);
		fileAccess = new BackupFileInputStream(sourcePath);
		DataOutputStream outputStream = source.getOutput();
		reader = new BlockDigestInputStream(fileAccess, outputStream, blockSize);
		int windowSize = 0;
		int lastBlockSize = pairs.getLastIndex();
		long unmatchedStart = -1;
		long offset = -1;
		int currentPos = 0, currentSize = 0, readSize;
		
		// steps taken
		int delta = 0, hash;
		
		try {
			long inc = totalSize / 10;
			long next = inc;
		    
			monitor.fireComplete(new Integer(0));
			DeltaUnit du = new OpenDeltaUnit();
			emitUnit(source, du);
			
			byte[] b = new byte[32768];
			while (true) {
				if (currentSize <= 0) {
					if ((readSize = reader.read(b)) == -1) {
						monitor.fireComplete(new Integer(100));

						/* if we have excluded bytes - write to patch file */
						long unmatchedSize = offset - unmatchedStart;
						if (unmatchedSize > 0)
							emitRawBytes(unmatchedStart + 1, unmatchedSize);
						
						DeltaUnit endUnit = new CloseDeltaUnit();
						emitUnit(source, endUnit);
						return;
					}
					
					currentPos = 0;
					currentSize = readSize;
				}
				
				if (interrupted)
					throw new CancelledException("interrrupt!!!");
				
				if (next < offset) {
					monitor.fireComplete(new Integer((int) ((offset * 100L) / totalSize)));
					next += inc;
				}
				
				// copy bytes up to the size of the last block
				if ((windowSize < lastBlockSize)
						&& (lastBlockSize <= (windowSize + currentSize))) {
					readSize = lastBlockSize - windowSize;
					chkSum.writeBytes(b, currentPos, readSize);

					int bufferPos = (int) ((offset + 1) & bufferMask);
					int adjust = iobuffer.length - bufferPos;
					int size;
					
					if (adjust >= readSize) {
						System.arraycopy(b, currentPos, iobuffer, bufferPos,
								readSize);
					} else {
						size = readSize - adjust;
						System.arraycopy(b, currentPos, iobuffer, 
								bufferPos, adjust);
						System.arraycopy(b, currentPos + adjust, iobuffer,
								0, size);
					}
					
					offset += readSize;
					windowSize = lastBlockSize;
					currentPos += readSize;
					currentSize -= readSize;
				}
				
				// fill buffer, no checksum lookup until the window is complete
				else if (windowSize + currentSize < blockSize) {
					chkSum.writeBytes(b, currentPos, currentSize);
					
					int bufferPos = (int) ((offset + 1) & bufferMask);
					int adjust = iobuffer.length - bufferPos;
					int size;
					
					if (adjust >= currentSize) {
						System.arraycopy(b, currentPos, iobuffer, bufferPos,
								currentSize);
					} else {
						size = currentSize - adjust;
						System.arraycopy(b, currentPos, iobuffer, 
								bufferPos, adjust);
						System.arraycopy(b, currentPos + adjust, iobuffer,
								0, size);
					}

					offset += currentSize;
					windowSize += currentSize;
					currentSize = 0;
					continue;
				}
				
				// we have enough bytes to fill window size now
				else if ((windowSize < blockSize) && (blockSize <= windowSize + currentSize)) {
					readSize = blockSize - windowSize;
					chkSum.writeBytes(b, currentPos, readSize);

					int bufferPos = (int) ((offset + 1) & bufferMask);
					int adjust = iobuffer.length - bufferPos;
					int size;
					
					if (adjust >= readSize) {
						System.arraycopy(b, currentPos, iobuffer, bufferPos,
								readSize);
					} else {
						size = readSize - adjust;
						System.arraycopy(b, currentPos, iobuffer, 
								bufferPos, adjust);
						System.arraycopy(b, currentPos + adjust, iobuffer,
								0, size);
					}

					offset += readSize;
					windowSize = blockSize;
					currentPos += readSize;
					currentSize -= readSize;
				}
				
				// copy one by one
				else {
					chkSum.writeByte(b[currentPos]);
					iobuffer[(int) ((offset += 1) & bufferMask)] = b[currentPos];
					currentPos += 1;
					currentSize -= 1;
				}
				
				++delta;
				hash = chkSum.read();
				findCandidates(hash, windowSize);
				
				/* found matching checksum id value? */
				if (matches.isEmpty())
					continue;
				
				byte[] bytes;
				if (windowSize == blockSize)
					bytes = extractWindow(iobuffer,
							(int) ((offset + 1) & bufferMask), blockSize);
				else
					bytes = extractWindow(iobuffer,
							(int) ((offset + 1 - windowSize) & bufferMask), windowSize);

				for (Iterator it = matches.iterator(); it.hasNext();) {
					if (interrupted)
						throw new CancelledException("interrrupt!!!");
					DigestRecord p = (DigestRecord) it.next();

					if (!Arrays.equals(bytes, p.getDigest()))
						continue;
					
  					/* if we have excluded bytes - write to patch file */
					long unmatchedSize = offset - unmatchedStart - blockSize;
	 	 			if (unmatchedSize > 0) {
	 	 				emitRawBytes(unmatchedStart + 1, unmatchedSize);
	 	 			}
	 	 			
					du = new DeltaUseUnit(p.getOffset(), 
							p.getSequence());
					emitUnit(source, du);
					
  					// Reset digest encoders and offsets
					unmatchedStart = offset;
					windowSize = 0;
					chkSum.flush();
					break;
				}
			}
		}
		finally {
            reader.close();
            if (outputStream != null)
                outputStream.close();
		}
	}
	
	private final void emitRawBytes(long srcPos, long size) 
			throws IOException, DeltaException {
		int blockSize = source.getBufferSize();		
		byte[] buf = new byte[blockSize];
		int count, readSize;
		long startRead = fileAccess.getBytesRead();
		InputStream fs;
		
		// the reader's file is closed while the raw bytes are copied and reopened afterwards
		if (SystemInfo.isWindowsNtOrLater)
		{
			reader.close();
			fs = new BackupFileInputStream(sourcePath);			
		}
		else
			fs = new FileInputStream(sourcePath);
		
		try {
			fs.skip(srcPos);
			
			for (long i = size; i > 0; ) {
				if (interrupted)
					throw new CancelledException("interrrupt!!!");
				readSize = i > buf.length ? buf.length : (int) i;
				count = fs.read(buf, 0, readSize);
	        
				if (count == -1)
					break;
				byte[] b = new byte[count];
				System.arraycopy(buf, 0, b, 0, b.length);

				DeltaUnit aprd = new AppendDeltaUnit(srcPos, count, b);
				emitUnit(source, aprd);
				srcPos += count;
				i -= count;
			}
		}
		finally {
			fs.close();
		}
		
		/* re-create reader and copy digests */
		if (SystemInfo.isWindowsNtOrLater)
		{
			fileAccess = new BackupFileInputStream(sourcePath);
			fileAccess.skip(startRead);
			BlockDigestInputStream r = reader;
			DataOutputStream s = source.getOutput();
			reader = new BlockDigestInputStream(fileAccess, s, blockSize);	
			reader.copyStateFrom(r);
		}
	}
	
	/**
	 * Searches through a list of sorted digests for the given checksum,
	 * and if found, inserts all matching pairs to the resultant output
	 * list for further processing.
	 * 
	 * @param id File checksum id
	 * @param pos Current window size
	 */
	private final void findCandidates(int id, int pos) {
		matches.clear();
		int hb = hashBucket(id);
		int bh = bucketHeads[hb];

		if (bh == -1)
			return;

		for (int i = bh; i < pairs.size(); ++i) {
			DigestRecord c = (DigestRecord) pairs.get(i);

			if (hb != pairBucket(c))
				break;
			
			if (c.getId() == id && (pos == c.getSequence()))
				matches.add(c);
		}
	}

	/**
	 * Constructs a hashcode for a <code>Checksum</code> pair, which is
	 * used as a bucket index.
	 */
	private static final int pairBucket(DigestRecord pair) {
		return 0xffff & pair.getId();
	}
	
	private static final int hashBucket(int hashcode) {
		return 0xffff & hashcode;
	}
	
	private static final byte[] extractWindow(byte[] buf, int offset, int size) 
	{
		return StringUtil.digest(buf, offset, size);
	}
	
	static final int pairBucketIndex(DigestRecord checkSum) {
		return pairBucket(checkSum);
	}
	
	static final boolean setInterrupted(BufferedUnitWriter r, boolean b) {
		r.interrupted = b;
		return b;
	}
}
