/*
 * Sends two test mails through EmailSender to one SMTP server and two recipients. The first is a
 * plain-text mail with three GIF attachments. The second is an HTML mail read from a file that
 * uses the same three images both as attachments and as embedded images. The image and HTML paths
 * are relative to the working directory. Any failure prints a stack trace and exits with -1.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TestSMTP
{

	public static final void main(String args[])
	{
		System.out.println(DateUtil.getTimePrefix() + "[TestSMTP] Started");

		try
		{
			sendTestMails();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		System.out.println(DateUtil.getTimePrefix() + "[TestSMTP] Ended");
	}


	private static final void sendTestMails()
	throws IOException
	{
		// Setup mailservers
		Collection servers = new ArrayList();
		// The host comes from the mail.smtp.host system property, so running with
		// -Dmail.smtp.host=<host> selects another server. The user and password are passed as
		// null.
		servers.add(new TextTriple(/* address */ System.getProperty("mail.smtp.host", "mail.example"), /* user */ null, /* password */ null));

		// from email id (address)
		NamedAddress from = new NamedAddress("TestAFCEmail", "sender@mail.example");

		// to email id
		NamedAddress recipient1 = new NamedAddress("Test Recipient", "recipient1@mail.example");
		NamedAddress recipient2 = new NamedAddress("Test Recipient", "recipient2@mail.example");

		Collection recipients = new ArrayList();
		recipients.add(recipient1);
		recipients.add(recipient2);

		// =============================================
		// Test EmbeddedImagesEmailSender
		// =============================================
		String subject = "Test Embedded Images (HTML)";
		File htmlFile = new File("debug/mail/EmbeddedImagesMail.htm");
		String charset = "utf-8";

		// imageFileList and imageIdList are built in the same order, so the id at each position
		// names the image file at that position. Both lists must be changed together.
		List imageFileList = new ArrayList();
		imageFileList.add(new File("debug/mail/EmbeddedImage1.gif"));
		imageFileList.add(new File("debug/mail/EmbeddedImage2.gif"));
		imageFileList.add(new File("debug/mail/EmbeddedImage3.gif"));

		List imageIdList = new ArrayList();
		imageIdList.add("EmbeddedImage1");
		imageIdList.add("EmbeddedImage2");
		imageIdList.add("EmbeddedImage3");

		File[] files = new File[]
		{
		   new File("debug/mail/EmbeddedImage1.gif"),
		   new File("debug/mail/EmbeddedImage2.gif"),
		   new File("debug/mail/EmbeddedImage3.gif")
		};

		// Each name matches the file at the same index of files, so both arrays must keep the same
		// length and order.
		String[] fileNames = new String[]
		{
		   "EmbeddedImage1.gif",
		   "EmbeddedImage2.gif",
		   "EmbeddedImage3.gif"
		};

		// Send a text mail with the images as attachments
		EmailSender.sendToServers(servers, from, recipients, "Test Embedded Images (Text)", "Test sending text message", files, fileNames);

		// Send the HTML mail
		EmailSender.sendWithFile(servers, from, recipients, subject, htmlFile, charset, files, fileNames,
			      imageFileList, imageIdList);

	}

}
