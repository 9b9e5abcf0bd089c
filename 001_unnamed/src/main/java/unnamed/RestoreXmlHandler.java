/*
 * SAX handler that turns a restore listing into CatalogEntry records. The attributes of each F or
 * T element become a ChecksumInfo, and startElement groups consecutive ones into currentEntry.
 * Each finished group goes to RSSet.writeEntry, and fn tells whether a group is open. ERROR
 * elements become a formatted message fired as an error status on owner's handler. All the work
 * happens on start tags, so state carries over from one startElement call to the next.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RestoreXmlHandler extends DefaultHandler
{
	private Stack elementStack;

	/**
	 * Receives every completed CatalogEntry; it is the constructor's second argument.
	 */
	private DownloadSetHandler RSSet;

	/**
	 * The group being filled across startElement calls; it is replaced whenever a new group opens.
	 */
	CatalogEntry currentEntry = new CatalogEntry();

	/**
	 * The N attribute of the element that opened the current group; empty means no group is open.
	 */
	String fn = "";

	private int elementCount = 0;

	ArrayList entryList = new ArrayList();


	/**
	 * The constructor's first argument, whose handler receives the ERROR status messages.
	 */
	private final DownloadSetHandler owner;


	public RestoreXmlHandler(DownloadSetHandler paramRSNode, DownloadSetHandler paramDownLoadSet)
	{
		owner = paramRSNode;

		elementStack = new Stack();

		RSSet = paramDownLoadSet;

	}

	/**
		OVERRIDE METHOD<br>
		
		Event: get called when it get the opening <code>&lt;<i>element</i>...&gt;</code> tag
			
			@param uri
			@param localName
			@param qName falls under the element
			@param attributes associated with the element
			
	*/
	public final void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes) throws SAXException
	{
		// The post-increment makes the first element and every 1024th one after it (counts 0,
		// 1024, 2048 and so on) run a garbage collection and finalization.
		if ((elementCount++ & 1023) == 0)
		{
			System.gc();
			System.runFinalization();
		}

		try
		{
			String str = paramString2;

			// localName is empty when the parser does no namespace processing, so the qualified
			// name is used instead.
			if ("".equals(str))
			{
				str = paramString3;
			}
			// the root element <ROOT> is ingnored.
			if ("ROOT".equals(str))
			{
			}
			else if ("F".equals(str) || "T".equals(str))
			{
				// Attributes missing from the element keep these defaults: empty strings, sizes of
				// 0 and D false.
				String attrN = "";

				String attrE = "";

				String attrJ = "";

				String attrS = "";

				String attrT = "";

				String attrC = "";

				String attrY = "";

				String attrO = "";

				boolean attrD = false;

				String attrB = "";

				String attrR = "";

				String attrFT = "";

				long attrZ = 0L;

				String attrDJOB = "";

				String attrMID = "";

				String attrMFROM = "";

				String attrMTO = "";

				String attrMSUB = "";

				String attrMRDATE = "";

				String attrMSDATE = "";

				String attrFPMIT = "";

				String attrETYPE = "";

				long aOSize = 0L;

				for (int j = 0, len = paramAttributes.getLength(); j < len; j++)
				{
					String s = paramAttributes.getQName(j);
					if ("N".equals(s))
						attrN = paramAttributes.getValue(j);
					else if ("E".equals(s))
						attrE = paramAttributes.getValue(j);
					else if ("J".equals(s))
						attrJ = paramAttributes.getValue(j);
					else if ("S".equals(s))
						attrS = paramAttributes.getValue(j);
					else if ("T".equals(s))
						attrT = paramAttributes.getValue(j);
					else if ("C".equals(s))
						attrC = paramAttributes.getValue(j);
					else if ("Y".equals(s))
						attrY = paramAttributes.getValue(j);
					else if ("O".equals(s))
						attrO = paramAttributes.getValue(j);
					else if ("D".equals(s))
					{
						// D is true only for the exact value Y.
						attrD = "Y".equals(paramAttributes.getValue(j));
					}
					else if ("B".equals(s))
						attrB = paramAttributes.getValue(j);
					else if ("R".equals(s))
						attrR = paramAttributes.getValue(j);
					else if ("Z".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						// A non-numeric Z or AOSIZE value throws NumberFormatException, which the
						// catch turns into a SAXException.
						attrZ = tmp == null || "".equals(tmp) ? 0L : Long.parseLong(tmp);
					}
					else if ("FT".equals(s))
						attrFT = paramAttributes.getValue(j);
					else if ("DJOB".equals(s))
						attrDJOB = paramAttributes.getValue(j);
					else if ("MID".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						// The literal text null is treated like a missing value and stored as an
						// empty string.
						attrMID = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("MFROM".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrMFROM = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("MTO".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrMTO = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("MSUB".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrMSUB = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("MRDATE".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrMRDATE = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("MSDATE".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrMSDATE = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("FPMIT".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrFPMIT = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("ETYPE".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						attrETYPE = "null".equals(tmp) || null == tmp || "".equals(tmp) ? "" : paramAttributes.getValue(j);
					}
					else if ("AOSIZE".equals(s))
					{
						String tmp = paramAttributes.getValue(j);
						aOSize = "null".equals(tmp) || null == tmp || "".equals(tmp) ? 0L : Long.parseLong(tmp);
					}
				}

				ChecksumInfo curData = new ChecksumInfo(attrE, attrJ, attrN, attrS, attrT, attrC, attrO, attrY, attrD, attrB, attrR, attrZ, attrFT, attrDJOB, attrMID, attrMFROM, attrMTO, attrMSUB, attrMRDATE, attrMSDATE, attrFPMIT, attrETYPE,
						aOSize);

				// A Y value of T makes a one-element entry marked T, which is written at once; fn
				// is then reset, so the next element opens a new group.
				if ("T".equals(attrY))
				{
					currentEntry = new CatalogEntry(attrN, attrT, attrMID, attrMFROM, attrMTO, attrMSUB, attrMRDATE, attrMSDATE, attrFPMIT, attrETYPE, aOSize, attrY);
					currentEntry.addDeletedEntry(curData);
					RSSet.writeEntry(currentEntry);
					fn = "";
				}
				else
				{
					// Any other Y value joins the open group, or opens a new group of type F when
					// fn is empty; for example, two elements with other Y values followed by one
					// with Y F build one entry holding three ChecksumInfo records, written on the
					// third.
					if ("".equals(fn)) //beginning of the op
					{
						currentEntry = new CatalogEntry(attrN, attrT, attrMID, attrMFROM, attrMTO, attrMSUB, attrMRDATE, attrMSDATE, attrFPMIT, attrETYPE, aOSize, "F");

						// If N is empty, fn stays empty and the next element opens a fresh group.
						fn = attrN;
					}

					currentEntry.addEntry(curData);

					if ("F".equals(attrY))
					{//when add all entries we add one node

						RSSet.writeEntry(currentEntry);
						fn = "";
					}
				}
			}
			// Checked separately from the F/T branch; only N and R are read, and both go into the
			// formatted message.
			if ("ERROR".equals(str))
			{
				if (paramAttributes != null)
				{

					String attrN = "";

					String attrR = "";

					for (int j = 0, len = paramAttributes.getLength(); j < len; j++)
					{
						String s = paramAttributes.getQName(j);
						if ("N".equals(s))
							attrN = paramAttributes.getValue(j);
						else if ("R".equals(s))
							attrR = paramAttributes.getValue(j);
					}

					String errorMsg = DownloadSetHandler.getFactory().formatString2("ONLINE_RESTORE_CMD_END_MSG", attrN, attrR);

					DownloadSetHandler.getHandler(owner).fireErrorStatus(errorMsg);
					// Resetting fn makes the next F or T element open a new group instead of
					// adding to the current one.
					fn = "";
				}
			}
		}
		catch (Exception ex)
		{
			// Only the message text is carried into the SAXException, which ends the parse with
			// that message.
			throw new SAXException(ex.getMessage());
		}
	}

	/**
		OVERRIDE METHOD<br>
		
		Event: get called when it get the closing <code>&lt;/<i>element</i>&gt;</code> tag.
			
			@param uri
			@param localName
			@param name
	*/
	public final void endElement(String paramString1, String paramString2, String paramString3)
	{
	}
}
