package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Internal class uses for merging delta backup data
 *
 */
class DeltaFile2 implements DeltaConstants
{
	private int inOrderIndex = 0;
	private RangeKey[] inOrderCache = new RangeKey[8];
	private ArrayList outOrderCache = new ArrayList(128);
	private RangeKey[] checkpoints = new RangeKey[131072];

	/**
    Data file that this delta is for
	 */
	private java.io.File file;
	private String logPrefix;
	private long dataCurPos;
	private DeltaFile2 previousDelta;
	private BufferedRandomAccessFile reader;
	private ControllerCore writer;
	private DeltaUnit currentUnit;

	/**
    DeltaFile constructor
    @param writer Delta file to post merged delta units
    @param reader Origional delta file
    @param file File this delta is for
    @param previousDelta DeltaFile for earlier backup
	 */
	public DeltaFile2(ControllerCore writer, BufferedRandomAccessFile reader, File file, DeltaFile2 previousDelta)
	{
		this.writer = writer;
		this.reader = reader;
		this.file = file;
		this.previousDelta = previousDelta;
		this.dataCurPos = 0;
		this.currentUnit = null;
		this.logPrefix = "[" + file.getName() + "][DeltaFile";
	}

	/**
    Merge delta file with previous delta files
	 */
	public final void merge() throws IOException, DeltaException
	{
		long mergedPos = 0;
		DeltaUnit unit;
		if ((unit = DeltaUnit.read(this.reader)) instanceof OpenDeltaUnit)
		{
			// Post open delta
			this.writer.handleDelta(unit);
			while (true)
			{
				if (this.writer.isCancelled())
					throw new CancelledException("");
				// Read delta.
				unit = DeltaUnit.read(this.reader);
				if (unit.getType() == 3)
				{
					if (DeltaConstants.debugEnabled)
					{
						String szLine = DateUtil.timestamp() + this.logPrefix + ".merge] Close the merge file";
						System.out.println(szLine);
					}

					// Post close delta
					this.writer.handleDelta(unit);
					return;
				}
				else if (unit.getType() == 2)
				{
					// Process USE delta unit.
					DeltaUseUnit uuTemp = (DeltaUseUnit) unit;
					long lUseLen = uuTemp.getDataSize();
					if (this.previousDelta == null)
					{
						if (DeltaConstants.debugEnabled)
						{
							String szLine = DateUtil.timestamp() + this.logPrefix + ".merge]" + " Use full backup file" + " lUseLen:" + lUseLen + "(" + DataUtils.formatSizeAuto(lUseLen) + ")" + " lDataCurPos:" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" +
							" lMergedPos:" + mergedPos + "(" + DataUtils.formatSizeAuto(mergedPos) + ")";
							System.out.println(szLine);
						}

						// No prior delta file -> simply add delta unit.
						this.writer.handleDelta(unit);
					}
					else
					{
						// Prior delta file exists -> merge out the side data.
						long lPrevDataStart = uuTemp.getOffset();
						long lPrevDataEnd = lPrevDataStart + uuTemp.getDataSize();
						if (DeltaConstants.debugEnabled)
						{
							String szLine = DateUtil.timestamp() + this.logPrefix + ".merge]" + " Getting USE data from previous delta." + " lUseLen:" + lUseLen + "(" + DataUtils.formatSizeAuto(lUseLen) + ")" + " lPrevDataStart:" + lPrevDataStart + "(" + DataUtils.formatSizeAuto(lPrevDataStart) + ")" +
							" lPrevDataEnd:" + lPrevDataEnd + "(" + DataUtils.formatSizeAuto(lPrevDataEnd) + ")" + " lMergedPos:" + mergedPos + "(" + DataUtils.formatSizeAuto(mergedPos) + ")";
							System.out.println(szLine);
						}
						this.previousDelta.mergeRange(lPrevDataStart, lPrevDataEnd, mergedPos);
					}

					// Increase file length
					mergedPos += uuTemp.getDataSize();
				}
				else if (unit.getType() == 1)
				{
					// Process APPEND delta unit.
					AppendDeltaUnit auTemp = (AppendDeltaUnit) unit;
					long lAppendLen = auTemp.getDataSize();

					// Increase file length
					mergedPos += lAppendLen;

					// Post write delta
					this.writer.handleDelta(unit);
					if (DeltaConstants.debugEnabled)
					{
						String szLine = DateUtil.timestamp() + this.logPrefix + ".merge]" + " Add APPEND data to merged file." + " lAppendLen:" + lAppendLen + "(" + DataUtils.formatSizeAuto(lAppendLen) + ")" + " lMergedPos:" + mergedPos + "(" + DataUtils.formatSizeAuto(mergedPos) + ")";
						System.out.println(szLine);
					}
				}
			}
		}
		else
		{
			throw (new DeltaException(DateUtil.timestamp() + this.logPrefix + ".merge] Invalid delta file format"));
		}
	}

	/**
    Merge the given cross reference value chain
	 */
	private final void mergeRange(long lRangeStart, long lRangeEnd, long lMergedPos) throws IOException, DeltaException
	{
		long xLRangeStart = lRangeStart;
		long xLMergedPos = lMergedPos;
		if (lRangeStart >= lRangeEnd)
			// Trivial case
			return;


		DeltaUnit unit = this.getDeltaUnit(xLRangeStart, lRangeEnd);
		if (unit.getType() == 2)
		{
			// Process USE delta unit segment.
			DeltaUseUnit uuTemp = (DeltaUseUnit) unit;
			long lPrevDataStart = uuTemp.getOffset();
			long lUseLen = uuTemp.getDataSize();
			if (this.previousDelta != null)
			{
				// Prior delta file exists. Merge out the side data.
				long lPrevDataSegStart = lPrevDataStart + (lUseLen - (this.dataCurPos - xLRangeStart));
				long lPrevDataSegEnd = (this.dataCurPos <= lRangeEnd) ? lPrevDataStart + lUseLen : lPrevDataStart + (lUseLen - (this.dataCurPos - lRangeEnd));
				this.previousDelta.mergeRange(lPrevDataSegStart, lPrevDataSegEnd, xLMergedPos);

				// Increase file length
				xLMergedPos += (lPrevDataSegEnd - lPrevDataSegStart);
			}
			else
			{
				// No prior delta file -> simply add merged delta unit.
				long lDataSegStart = lPrevDataStart + (lUseLen - (this.dataCurPos - xLRangeStart));
				long lDataSegLen = (this.dataCurPos <= lRangeEnd) ? this.dataCurPos - xLRangeStart : lRangeEnd - xLRangeStart;
				DeltaUseUnit uuMerged = new DeltaUseUnit(lDataSegStart, lDataSegLen);
				this.writer.handleDelta(uuMerged);

				// Increase file length
				xLMergedPos += lDataSegLen;
			}
		}
		else if (unit.getType() == 1)
		{
			// Process APPEND unit segment.
			AppendDeltaUnit auTemp = (AppendDeltaUnit) unit;
			long lAppendLen = auTemp.getDataSize();
			byte[] bBytes = auTemp.getData();
			long lDataSegStart = lAppendLen - (this.dataCurPos - xLRangeStart);
			int iDataSegLen = (int) (Math.min(this.dataCurPos, lRangeEnd) - xLRangeStart);

			// Post APPEND unit segment
			AppendDeltaUnit auMergedTemp = new AppendDeltaUnit(xLMergedPos, iDataSegLen, bBytes, (int) lDataSegStart, iDataSegLen);
			this.writer.handleDelta(auMergedTemp);

			// Increase file length
			xLMergedPos += iDataSegLen;
		}

		if (this.dataCurPos < lRangeEnd)
			this.mergeRange(this.dataCurPos, lRangeEnd, xLMergedPos);
	}

	/**
    Return -1 if the desired offset lies inside the unit of the given offset, the distance from
    the end of that unit if the desired offset lies after it, or -2 if it lies before it
    @param offset Cached unit offset
    @param desiredOffset Delta unit data offset
	 */
	private final long offsetDistance(RangeKey offset, long desiredOffset)
	{
		DeltaUnit unit = offset.getSource();
		long end = offset.getLength();
		long start = end - unit.getDataSize();
		if (start <= desiredOffset && desiredOffset < end)
			return -1;
		else if (desiredOffset >= end)
			return desiredOffset - end;
		return -2;
	}

	private final void seekToUnit(RangeKey unit) throws IOException, DeltaException
	{
		// first check if already at position
		if (unit.getSource() == this.currentUnit)
			return;

		this.currentUnit = unit.getSource();
		this.dataCurPos = unit.getLength();

		// see if the current unit is already seeked
		if (this.currentUnit.isApplied())
		{
			// at current position,seek to beginning of current unit
			this.reader.seek(this.currentUnit.getPosition());
			this.currentUnit = DeltaUnit.read(this.reader);
		}
		else
			// not at the unit,seek to unit start
			this.reader.seek(unit.getOffset());
	}

	/**
    Return Delta unit for given data offset
    @param lDataSegStart Data offset
	 */
	private final DeltaUnit getDeltaUnit(long lDataSegStart, long lRangeEnd) throws IOException, DeltaException
	{
		// Decide strategy to find data position.
		int blockCount = 0;
		boolean useInCache = (this.dataCurPos <= lDataSegStart);
		RangeKey closest = null;
		long closestDistance = lDataSegStart - this.dataCurPos;
		if (closestDistance < 0)
			closestDistance = Long.MAX_VALUE;

		// check if data position is in the in order cache
		for (int i = inOrderIndex - 1; i <= inOrderIndex; i++)
		{
			RangeKey cacheEntry = inOrderCache[i & 7];
			if (cacheEntry == null)
				break;

			// check if this is an exact match
			long newDistance = this.offsetDistance(cacheEntry, lDataSegStart);
			if (newDistance == -1)
			{
				// position obtained
				this.seekToUnit(cacheEntry);
				if (DeltaConstants.debugEnabled)
				{
					long distance = this.dataCurPos - lDataSegStart;
					String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained Offset from InOrderCache." +
					" Distance=" + distance + "(" + DataUtils.formatSizeAuto(distance) + ")" +
					" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
					System.out.println(szLine);
				}
				return this.currentUnit;
			}
			else
			{
				// check if closer than current closest
				if (newDistance > -1 && newDistance < closestDistance)
				{
					closestDistance = newDistance;
					closest = cacheEntry;
					if (DeltaConstants.debugEnabled)
					{
						String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained a closer Offset from InOrderCache." +
						" Distance=" + closestDistance + "(" + DataUtils.formatSizeAuto(closestDistance) + ")" +
						" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
						System.out.println(szLine);
					}
				}
			}
		}

		// check if data position is in the out of order cache
		for (int i = 0; i < this.outOrderCache.size(); i++)
		{
			RangeKey cacheEntry = (RangeKey) outOrderCache.get(i);
			if (cacheEntry == null)
				break;

			// check if this is an exact match
			long newDistance = this.offsetDistance(cacheEntry, lDataSegStart);
			if (newDistance == -1)
			{
				// position obtained
				this.seekToUnit(cacheEntry);
				if (DeltaConstants.debugEnabled)
				{
					long distance = this.dataCurPos - lDataSegStart;
					String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained Offset from OutOrderCache." +
					" Distance=" + distance + "(" + DataUtils.formatSizeAuto(distance) + ")" +
					" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
					System.out.println(szLine);
				}
				return this.currentUnit;
			}
			else
			{
				//check if closer than current closest
				if (newDistance > -1 && newDistance < closestDistance)
				{
					closestDistance = newDistance;
					closest = cacheEntry;
					if (DeltaConstants.debugEnabled)
					{
						String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained a closer Offset from OutOrderCache." +
						" Distance=" + closestDistance + "(" + DataUtils.formatSizeAuto(closestDistance) + ")" +
						" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
						System.out.println(szLine);
					}
				}
			}
		}

		int iCheckpoint = (int) (lDataSegStart >> 23);
		for (int i = iCheckpoint; i >= 0; i--)
		{
			if (this.checkpoints[i] == null)
				continue;

			// check if this is an exact match
			long newDistance = this.offsetDistance(this.checkpoints[i], lDataSegStart);
			if (newDistance == -1)
			{
				// position obtained
				this.seekToUnit(this.checkpoints[i]);
				if (DeltaConstants.debugEnabled)
				{
					long distance = this.dataCurPos - lDataSegStart;
					String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained a Offset from Checkpoints." +
					" Distance=" + distance + "(" + DataUtils.formatSizeAuto(distance) + ")" +
					" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
					System.out.println(szLine);
				}
				return this.currentUnit;
			}
			else
			{
				//check if closer than current closest
				if (newDistance > -1 && newDistance < closestDistance)
				{
					closestDistance = newDistance;
					closest = this.checkpoints[i];
					if (DeltaConstants.debugEnabled)
					{
						String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Obtained a closer Offset from Checkpoints." +
						" Distance=" + closestDistance + "(" + DataUtils.formatSizeAuto(closestDistance) + ")" +
						" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
						System.out.println(szLine);
					}
				}
			}
		}

		// position at closest,if any,and work out from there
		if (closest != null)
		{
			this.seekToUnit(closest);
			if (DeltaConstants.debugEnabled)
			{
				long distance = this.dataCurPos - lDataSegStart;
				String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Reset Offset to a closer distance." +
				" Distance=" + distance + "(" + DataUtils.formatSizeAuto(distance) + ")" +
				" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart=" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
				System.out.println(szLine);
			}
		}

		RangeKey rkOffSet = null;
		while (this.dataCurPos <= lDataSegStart)
		{
			// Find data position by sequential search.
			blockCount++;
			if (DeltaConstants.debugEnabled && ((blockCount & 3) == 0))
			{
				String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Reading block" + blockCount + "." +
				" lDataCurPos:" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")" + " lDataStart:" + lDataSegStart + "(" + DataUtils.formatSizeAuto(lDataSegStart) + ")";
				System.out.println(szLine);
			}
			this.currentUnit = DeltaUnit.readUnit(this.reader, this.dataCurPos, lDataSegStart);
			if (this.currentUnit.getType() == 2 || this.currentUnit.getType() == 1)
			{
				this.dataCurPos += this.currentUnit.getDataSize();
				rkOffSet = new RangeKey(this.reader.getFilePointer(), this.dataCurPos, this.currentUnit);
				iCheckpoint = (int) (this.dataCurPos >> 23);
				if (iCheckpoint < this.checkpoints.length)
				{
					if (this.checkpoints[iCheckpoint] == null)
					{
						if (DeltaConstants.debugEnabled)
						{
							String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Caching checkpoint" + iCheckpoint +
							" lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")";
							System.out.println(szLine);
						}
						this.checkpoints[iCheckpoint] = rkOffSet;
					}
				}

				// store as in order cache if of use
				if (useInCache)
				{
					this.inOrderCache[inOrderIndex++ & 7] = rkOffSet;
				}
			}
			else if (!(this.currentUnit instanceof OpenDeltaUnit) && this.currentUnit instanceof CloseDeltaUnit)
			{
				String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit] Unknown delta unit type. " + this.currentUnit.toString();
				throw (new DeltaException(szLine));
			}
		}
		if (rkOffSet == null)
		{
			String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit] Offset should never be null";
			throw (new DeltaException(szLine));
		}

		if (!useInCache)
		{
			// Store as an out of order cache entry
			this.outOrderCache.add(rkOffSet);
			if (DeltaConstants.debugEnabled)
			{
				String szLine = DateUtil.timestamp() + this.logPrefix + ".getDeltaUnit]" + " Add to OutOrderCache" + iCheckpoint + " lDataCurPos=" + this.dataCurPos + "(" + DataUtils.formatSizeAuto(this.dataCurPos) + ")";
				System.out.println(szLine);
			}
		}

		return this.currentUnit;
	}
}
