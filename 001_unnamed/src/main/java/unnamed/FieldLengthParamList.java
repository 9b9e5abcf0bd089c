/*
 * Builds a keyed list of backup file metadata through the inherited setString and setLong calls.
 * File payload is gathered separately as copied byte chunks by appendData. The DATA entry holds a
 * one-byte placeholder that writeTo, toByteArray and getSize each replace with the gathered
 * chunks. writeWithTag frames the serialized block with a marker byte, a length-prefixed UTF-8 tag
 * and the block size, and getEncodedLength predicts that framed length.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Vector;

public class FieldLengthParamList extends EntryContainer
{
	/**
	 * Each element is a private copy made by appendData, kept in append order.
	 */
	private Vector dataChunks = new Vector(32);
	/**
	 * Total byte count of all chunks, used by getSize and to size the joined array in toByteArray.
	 */
	private int dataLength = 0;
	
	public FieldLengthParamList(String fileName, String jobName, long modifiedDate, String crypto,
			String version, long logSeq, long originalSize, String type, int dbSize, String parent,
			String messageID, String from, long originalSizeOfAcb, String encryptionLevel)
	{
		// Argument positions shift here: MID and the five mail fields get empty strings, messageID
		// lands in FPMIT, from in ETYPE, and encryptionLevel in ENCRYPT_KEY.
		this(fileName, jobName, modifiedDate, crypto, version, logSeq, originalSize, type, dbSize, parent,
				 "", "","","","","",messageID,from,originalSizeOfAcb,encryptionLevel);
	}
	
	public FieldLengthParamList(String fileName, String jobName, long modifiedDate, String version, String type)
	{
		setString("FILE_NAME", fileName);
		setString("BACKUP_JOB", jobName);
		setString("LAST_MODIFIED", Long.toString(modifiedDate));
		setString("CLIENT_VERSION", version);
		setString("TYPE", type);
	}
	
	public FieldLengthParamList(String jobName, String newFileName,String oldFileName, long modifiedDate, String version, String messageID, String from, long originalSizeOfAcb)
	{
		setString("BACKUP_JOB", jobName);
		setString("FROM_FILE", newFileName);
		setString("TO_FILE", oldFileName);
		setString("LAST_MODIFIED", Long.toString(modifiedDate));
		setString("CLIENT_VERSION", version);
		setString("FPMIT", messageID);
		setString("ETYPE", from);
		setLong("AOSIZE", originalSizeOfAcb);
	}	

	public FieldLengthParamList(String fileName, String jobName, long modifiedDate, String crypto,
			String version, long logSeq, long originalSize, String type, int dbSize, String parent,
			String messageID, String mfrom, String mto, String mrdate, String msdate, String msub ,String fpmit, String etype, long aoSize, String encrypt_key)
	{
		setString("FILE_NAME", fileName);
		setString("BACKUP_JOB", jobName);
		setString("LAST_MODIFIED", Long.toString(modifiedDate));
		// Stays -1 until setChecksum overwrites it.
		setLong("CHECKSUM", -1);
		setLong("SEQ", logSeq);
		setLong("OSIZE", originalSize);
		setString("CRYPTO", crypto);
		setString("CLIENT_VERSION", version);
		// Placeholder; replaced by the collected data chunks in toByteArray()
		setString("DATA", "0");
		setString("TYPE", type);
		
		setString("DBSIZE", Integer.toString(dbSize));
		setString("P_BJOB", parent);
		setString("MID", messageID);
		setString("MFROM", mfrom);
		setString("MTO", mto);
		setString("MSUB", msub);
		setString("MRDATE", mrdate);
		setString("MSDATE", msdate);
		setString("FPMIT", fpmit);
		setString("ETYPE", etype);
		setLong("AOSIZE", aoSize);
		setString("ENCRYPT_KEY", encrypt_key);
	}

	public FieldLengthParamList(String jobName, String fpmit, String type, String oldFileName, long modifiedDate, String etype, long originalSizeOfAcb)
	{
		setString("FILE_NAME", oldFileName);
		setString("BACKUP_JOB", jobName);
		setString("TYPE", type);
		setString("FPMIT", fpmit);
		setString("ETYPE", etype);
		setLong("AOSIZE", originalSizeOfAcb);
		setString("LAST_MODIFIED", Long.toString(modifiedDate));		
	}
	
	public final void setChecksum(long checksum)
	{
		setLong("CHECKSUM", checksum);
	}
	
	/**
	 * Ignores null data and zero length; a negative length fails at the array allocation. Example:
	 * a 10-byte array with offset 4 and length 6 adds a 6-byte chunk and raises dataLength by 6.
	 */
	public final void appendData(byte[] data, int offset, int length)
	{
		if(data == null)
			return;
		
		if(length==0)
			return;
		
		byte[] buf = new byte[length];
		// System.arraycopy throws if offset plus length runs past the array, so any chunk that is
		// added counts exactly length bytes.
		System.arraycopy(data, offset, buf, 0, buf.length);
		dataChunks.add(buf);
		dataLength += (data.length-offset>=length?length:data.length-offset);
	}
	
	public final void setCompressedSize(long csize)
	{
		setLong("CSIZE", csize);
	}
	
	/**
	 * Returns the number of bytes written, including the inherited header and footer.
	 */
	public final int writeTo(final OutputStream out) throws IOException
	{
		int offset = 0;
		out.write(header);
		offset += header.length;
		
		for(ParameterBlock entry : (LinkedList<ParameterBlock>) entries)
		{
			if(entry==null)
				continue;
			
			// The chunks are written in place of the placeholder only when FROM_FILE is unset;
			// otherwise the entry's stored value is written.
			if("DATA".equals(entry.getName()) && getString("FROM_FILE")==null)
				offset+= ParameterBlock.writeParts(out, "DATA", dataChunks);
			else
				offset+= entry.write(out);
		}
		
		out.write(footer);
		offset += footer.length;
		
		return offset;
	}
	
	/**
	 * For tag "ab" the returned count is 1 + 4 + 2 + 4 + blockSize + 1. The block size comes from
	 * getSize, not from writeTo's return value.
	 */
	public final int writeWithTag(String sFileTagIdx, OutputStream out) throws IOException
	{
		if(sFileTagIdx == null)
			throw new IOException("[FieldLengthParamList.write] sFileTagIdx is null");
		
		int offset = 0;
		
		out.write('P');
		++offset;//1
		
		byte[] bFileTagIdx = sFileTagIdx.getBytes("UTF8");
		
		byte[] bFileTagIdxLen = DataUtils.intToBytes(bFileTagIdx.length);
		out.write(bFileTagIdxLen);
		offset+= bFileTagIdxLen.length;//5
		
		out.write(bFileTagIdx);
		offset+= bFileTagIdx.length;//5+bFileTagidx.length
		
		int blockSize = getSize();
		byte[] bBlockSize = DataUtils.intToBytes(blockSize);
		out.write(bBlockSize);
		offset+= bBlockSize.length;//5+bFileTagidx.length+4
		
		writeTo(out);
		offset+=blockSize;//5+bFileTagIdx.length+4+blockSize
		
		out.write('P');
		++offset;//5+bFileTagIdx.length+4+blockSize+1
		
		return offset;//depends on the blocksize
	}
	
	public final byte[] toByteArray()
	{
		String fromfile = getString("FROM_FILE");
		// Lists without a DATA entry serialize unchanged.
		if(this.getString("DATA")==null)
			return super.toByteArray();
		
		// Join the collected data chunks into the DATA field
		byte[] data = new byte[dataLength];
		int index=0;
		for(int c_data=0;c_data<dataChunks.size();c_data++)
		{
			byte[] bWriteData = (byte[])dataChunks.elementAt(c_data);
			System.arraycopy(bWriteData, 0, data, index, bWriteData.length);
			index+=bWriteData.length;
		}
		setBytes("DATA", data);
		
		byte[] result = super.toByteArray();
		// Restore the placeholder so getSize and writeTo keep counting the chunks once
		setString("DATA", "0");
		return result;
	}

	/**
	 * The placeholder "0" counts as one byte in the inherited size, so it is subtracted and the
	 * real payload length is added. Example: an inherited size of 100 with 50 chunk bytes gives
	 * 149.
	 */
	public final int getSize()
	{
		if(this.getString("DATA")!=null)
			return super.getSize()-1+dataLength;
		else
			return super.getSize();
	}
	
	/**
	 * Mirrors the writeWithTag layout, with the same 4-byte length and size fields. A null tag
	 * raises NullPointerException here, while writeWithTag raises IOException.
	 */
	public final int getEncodedLength(String sFileTagIdx)
	{
		byte[] b;
		try
		{
			b = sFileTagIdx.getBytes("UTF8");
		}
		catch (UnsupportedEncodingException uee)
		{
			b = sFileTagIdx.getBytes();
		}
		
		return 1+4+b.length+4+this.getSize()+1;
	}

	public final void clear()
	{
		//clear dataChunks
		this.dataChunks.clear();
		// Resetting the count along with the chunks keeps getSize and toByteArray consistent after
		// reuse.
		this.dataLength = 0;
		
		super.clear();
	}
}
