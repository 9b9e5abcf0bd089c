/*
 * Keeps an ordered list of named byte values and serializes it between a fixed begin block and end
 * block. The setters overwrite the first entry with a matching name or append a new one, and the
 * lookups scan the list in order. getSize, writeTo and toByteArray walk the same list, so the
 * reported size matches the bytes written. readFrom replaces the list with blocks read from a
 * stream until read returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;

public class EntryContainer
{
	protected static final ParameterBlock headerEntry = new ParameterBlock("B", "Y");
	protected static final byte[] header = headerEntry.toBytes();

	protected static final ParameterBlock footerEntry = new ParameterBlock("E", "Y");
	protected static final byte[] footer = footerEntry.toBytes();

	protected LinkedList entries = new LinkedList();

	public EntryContainer()
	{
		try
		{
			init();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private final void init()
	{
	}

	public final void addString(String name, String value)
	{
		addEntry(new ParameterBlock(name, value));
	}

	public final void addEntry(KeyProvider kp)
	{
		this.entries.add(kp);
	}

	public final void addBytes(String name, byte[] value)
	{
		addEntry(new ParameterBlock(name, value));
	}

	public final String getString(String key)
	{
		try
		{
			byte[] value = findBytes(key);
			// Returns null when no entry has the key; otherwise the stored bytes are decoded as
			// UTF-8.
			return value == null ? null : new String(value, "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "Encoding Exception";
		}
	}

	public final void setLong(String key, long value)
	{
		setString(key, Long.toString(value));
	}

	public final void setString(String key, String value)
	{
		// A null value is stored as ParameterBlock.nullBytes rather than being skipped.
		if (value == null)
			putEntry(key, ParameterBlock.nullBytes, false);
		else
		{
			byte[] v;
			try
			{
				v = value.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException e)
			{
				// Falls back to the platform default charset if UTF-8 is reported as unsupported.
				v = value.getBytes();
			}

			putEntry(key, v, false);
		}
	}

	public final void setBytes(String key, byte[] value)
	{
		putEntry(key, value, true);
	}

	public final void putEntry(String key, byte[] value, boolean deleteIfFound)
	{
		ParameterBlock kp;
		// Every element is cast to ParameterBlock, so an entry added through addEntry with another
		// KeyProvider type throws ClassCastException here. A matching entry keeps its position and
		// only its bytes change, so deleteIfFound affects newly created blocks only.
		for (int i = 0; i < this.entries.size(); i++)
		{
			kp = (ParameterBlock) this.entries.get(i);
			if (kp.getName().equals(key))
			{
				kp.setValueBytes(value);
				return;
			}
		}
		addEntry(new ParameterBlock(key, value, 0, value.length, deleteIfFound));
	}

	/**
	 * toByteArray sizes its buffer from this total. With no entries it is header.length plus
	 * footer.length.
	 */
	public int getSize()
	{
		int size = header.length;
		for (Iterator i = this.entries.iterator(); i.hasNext();)
		{
			ParameterBlock kp = (ParameterBlock) i.next();
			if (kp != null) size += kp.getSize();
		}
		size += footer.length;
		return size;
	}

	public final byte[] findBytes(String key)
	{
		for (Iterator i = this.entries.iterator(); i.hasNext();)
		{
			KeyProvider kp = (ParameterBlock) i.next();
			if ((kp != null) && (kp.getName().equals(key)))
				return kp.getBytes2();
		}
		return null;
	}

	public int writeTo(OutputStream out) throws IOException
	{
		out.write(header);
		int n = header.length;
		for (Iterator i = this.entries.iterator(); i.hasNext();)
		{
			ParameterBlock kp = (ParameterBlock) i.next();
			if (kp != null) n += kp.write(out);
		}
		out.write(footer);
		n += footer.length;
		return n;
	}

	public byte[] toByteArray()
	{
		int n = 0;
		byte[] buff = new byte[getSize()];
		System.arraycopy(header, 0, buff, n, header.length);
		n += header.length;
		for (Iterator i = this.entries.iterator(); i.hasNext();)
		{
			ParameterBlock kp = (ParameterBlock) i.next();
			if (kp != null)
			{
				// writeToBuffer returns the number of bytes it wrote, which moves the offset to
				// where the next block starts.
				n += kp.writeToBuffer(buff, n);
			}
		}
		System.arraycopy(footer, 0, buff, n, footer.length);
		return buff;
	}

	public final void readFrom(InputStream in) throws IOException
	{
		// Any entries held before the call are discarded, not merged.
		this.entries = new LinkedList();
		ParameterBlock kp;
		while ((kp = ParameterBlock.read(in)) != null)
		{
			addEntry(kp);
		}
	}

	public void clear()
	{
		this.entries.clear();
	}
}
