/*
 * Builds and sends email over SMTP with JavaMail, either as a plain-text body or as an HTML body
 * with inline images, each with optional file attachments. The two server-list entry points try
 * each TextTriple in turn, using its three parts as host, user name and password, and stop at the
 * first success. If an authenticated send fails with SendFailedException, they retry the same host
 * anonymously. The single-host methods write connection settings into the JVM-wide system
 * properties, so those keys persist between calls and are shared with the rest of the process.
 * They rethrow every failure unchanged through sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Generic email sender. Handles both plain text and HTML emails.
 */
public class EmailSender
{

    /**
     * Tries each server in iteration order and returns after the first one that accepts the
     * message. A failure on one server, including its anonymous retry, is printed and recorded as
     * a line of the form Server=host: message, and the loop moves on. If every server fails, or
     * the collection is empty, an IOException carrying all recorded lines is thrown.
     */
    public static final void sendToServers(Collection servers, NamedAddress from, Collection to, String subject, String text,
        File[] file, String[] filename) throws IOException
    {
        StringBuffer buf = new StringBuffer(256);
        TextTriple server;
        String host, user, password;
        for (Iterator i = servers.iterator(); i.hasNext();)
        {
            server = (TextTriple)i.next();
            host = server.getFirstPart();
            user = server.getSecondPart();
            password = server.getThirdPart();
            try
            {
                try
                {
                    // sendSimple declares SendFailedException, and sendMessage rethrows the
                    // original exception through sneakyThrow, so a rejected authenticated send
                    // lands in this catch and is retried anonymously. Other failures go straight
                    // to the outer catch.
                    sendSimple(host, from, to, subject, text, user, password, file, filename);
                }
                catch (SendFailedException sex)
                {
                    // fall back on anonymous
                    sendSimple(host, from, to, subject, text, null, null, file, filename);
                }
                return;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                buf.append("Server=" + host + ": " + ex.getMessage());
                buf.append(System.getProperty("line.separator"));
            }
        }
        throw new IOException("Unable to send email " + buf.toString());
    }

    /**
     * Sends plain text to TO recipients only, passing null CC and BCC lists, which sendMessage
     * skips. The declared SendFailedException lets callers catch that checked type, which
     * sendMessage throws undeclared.
     */
    public static final void sendSimple(String host, NamedAddress from, Collection to, String subject,
            String messageBody, String user, String password, File[] file, String[] filename)
            throws SendFailedException
    {
        sendMessage(host, from, to, null, null, subject, messageBody, user, password, file,
                    filename);
    }

    /**
     * Sends one message to one host and returns normally only if Transport.send succeeded. Any
     * Throwable, such as an unknown host, a rejected login or address, or a missing attachment
     * file, reaches the caller as the original exception.
     */
    public static final void sendMessage(String host, NamedAddress from, Collection to,
            Collection cc, Collection bcc,
            String subject,
            String messageBody, String user, String password, File[] file, String[] filename)
    {
        try
        {
            // System.getProperties returns the live JVM properties, so every put below changes
            // global state seen by later calls and other threads.
            Properties props = System.getProperties();
            props.put("mail.transport.protocol", "SMTP");

            // the local host name is announced in the SMTP greeting
            String localHost = InetAddress.getLocalHost().getHostName();
            if (localHost == null || "".equals(localHost))
                localHost = "dummy.dummy-domain.com";
            props.put("mail.smtp.localhost", localHost);

            // Splits at the first colon: smtp.example.org:2525 gives host smtp.example.org and
            // port 2525. A host without a colon leaves any port already stored in the properties
            // as it was.
            int colon = host.indexOf(":");
            if (colon == -1) // no port specified
                props.put("mail.smtp.host", host);
            else
            { // host:port given, split out the port
                props.put("mail.smtp.host", host.substring(0, colon));
                props.put("mail.smtp.port", host.substring(colon + 1));
            }
            Session session;
            // Authentication is turned on only with a non-empty user name and a non-null password.
            // An empty password still authenticates, while a null or empty user name sends
            // anonymously.
            if (user != null && password != null && !"".equals(user))
            {
                props.put("mail.smtp.auth", "true");
                session = Session.getInstance(props, new CredentialAuthenticator(user, password));
            }
            else
            {
                props.put("mail.smtp.auth", "false");
                session = Session.getInstance(props, null);
            }
            Message msg = new MimeMessage(session);
            // A null subject is sent as the literal text null. MimeUtility.encodeText leaves plain
            // ASCII unchanged and encodes other text as UTF-8.
            msg.setSubject(MimeUtility.encodeText((subject==null?"null":subject), "utf-8", null));
            msg.setSentDate(new Date());
            msg.setFrom(new InternetAddress(from.getAddress(), from.getName(), "utf-8"));
            // Each collection holds NamedAddress objects, and a null collection is skipped. An
            // address that fails to parse aborts the whole send.
            if (to != null)
            {
                for (Iterator i = to.iterator(); i.hasNext();)
                {
                    NamedAddress na = (NamedAddress)i.next();
                    msg.addRecipient(Message.RecipientType.TO, new InternetAddress(na.getAddress(), na
                            .getName(), "utf-8"));
                }
            }
            if (cc != null)
            {
                for (Iterator i = cc.iterator(); i.hasNext();)
                {
                    NamedAddress na = (NamedAddress)i.next();
                    msg.addRecipient(Message.RecipientType.CC, new InternetAddress(na.getAddress(), na
                            .getName(), "utf-8"));
                }
            }
            if (bcc != null)
            {
                for (Iterator i = bcc.iterator(); i.hasNext();)
                {
                    NamedAddress na = (NamedAddress)i.next();
                    msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(na.getAddress(), na
                            .getName(), "utf-8"));
                }
            }
            // The message is multipart/mixed: the plain-text body comes first, then one part per
            // file.
            Multipart attachMulti = new MimeMultipart("mixed");
            MimeBodyPart bodyPaddr = new MimeBodyPart();
            bodyPaddr.setContent(messageBody, "text/plain");
            attachMulti.addBodyPart(bodyPaddr);
            // filename is a parallel array and must have at least as many entries as file; a
            // shorter one throws ArrayIndexOutOfBoundsException to the caller. A null file array
            // sends only the body part.
            for (int iii = 0; file != null && iii < file.length; iii++)
            {
                MimeBodyPart mbp = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(file[iii]);
                mbp.setDataHandler(new DataHandler(fds));
                mbp.setFileName(filename[iii]);
                attachMulti.addBodyPart(mbp);
            }
            msg.setContent(attachMulti);
            Transport.send(msg);
        }
        catch (Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Uses the contents of msgBodyFile as the HTML body by wrapping the file in a FileDataSource;
     * every other argument passes straight to sendWithDataSource.
     */
    public static final void sendWithFile(Collection servers, NamedAddress from, Collection to,
            String subject, File msgBodyFile, String encoding, File[] file, String[] filename,
            List/*<File>*/ inlineImgFiles, List/*<String>*/ inlineImgCids)
            throws IOException
    {
        sendWithDataSource(servers, from, to, subject, new FileDataSource(msgBodyFile),
                           encoding, file, filename, inlineImgFiles, inlineImgCids);
    }

    /**
     * Runs the same server loop as sendToServers but for HTML messages, and failures are only
     * collected into the IOException message, not printed. msgBody is handed to every attempt, so
     * the DataSource must be readable more than once for a retry or a later server to get the
     * body.
     */
    public static final void sendWithDataSource(Collection servers, NamedAddress from, Collection to,
            String subject, DataSource msgBody, String encoding, File[] file, String[] filename,
            List/*<File>*/ inlineImgFiles, List/*<String>*/ inlineImgCids)
            throws IOException
    {
        StringBuffer buf = new StringBuffer("");
        TextTriple server;
        String host, user, password;
        for (Iterator i = servers.iterator(); i.hasNext();)
        {
            server = (TextTriple)i.next();
            host = server.getFirstPart();
            user = server.getSecondPart();
            password = server.getThirdPart();
            try
            {
                try
                {
                    sendHtmlMessage(host, from, to, subject, msgBody, encoding, file, filename,
                                    user, password, inlineImgFiles, inlineImgCids);

                }
                catch (SendFailedException sex)
                {
                    // fall back on anonymous
                    sendHtmlMessage(host, from, to, subject, msgBody, encoding, file, filename,
                                    null, null, inlineImgFiles, inlineImgCids);
                }
                return;
            }
            catch (Exception ex)
            {
                buf.append("Server=" + host + ": " + ex.getMessage());
                buf.append(System.getProperty("line.separator"));
            }
        }
        throw new IOException("Unable to send email " + buf.toString());
    }

    /**
     * Builds a multipart/mixed message whose first part is a multipart/related part holding the
     * HTML body and its inline images, followed by the attachments. encoding is used for the
     * sender and recipient names, the subject and the HTML charset, so it must be a charset name
     * that Java and JavaMail accept. Unlike sendMessage, to is iterated without a null check, and
     * there are no CC or BCC recipients.
     */
    public static final void sendHtmlMessage(String host, NamedAddress from, Collection to, String subject,
            DataSource msgBody, String encoding, File[] file, String[] filename, String user, String password,
            List/*<File>*/ inlineImgFiles, List/*<String>*/ inlineImgCids)
            throws SendFailedException
    {
        try
        {
            Properties props = System.getProperties();
            props.put("mail.transport.protocol", "SMTP");

            // the local host name is announced in the SMTP greeting
            String localHost = InetAddress.getLocalHost().getHostName();
            if (localHost == null || "".equals(localHost))
                localHost = "dummy.dummy-domain.com";
            props.put("mail.smtp.localhost", localHost);

            int colon = host.indexOf(":");
            if (colon == -1) // no port specified
                props.put("mail.smtp.host", host);
            else
            { // host:port given, split out the port
                props.put("mail.smtp.host", host.substring(0, colon));
                props.put("mail.smtp.port", host.substring(colon + 1));
            }
            Session session;
            if (user != null && password != null && !"".equals(user))
            {
                props.put("mail.smtp.auth", "true");
                session = Session.getInstance(props, new CredentialAuthenticator(user, password));
            }
            else
            {
                props.put("mail.smtp.auth", "false");
                session = Session.getInstance(props, null);
            }
            Message msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(from.getAddress(), from.getName(), encoding));
            for (Iterator i = to.iterator(); i.hasNext();)
            {
                NamedAddress to1 = (NamedAddress)i.next();
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to1.getAddress(),
                        to1.getName(), encoding));
            }
            // the subject is encoded with the same encoding as the body
            msg.setSubject(MimeUtility.encodeText((subject==null?"null":subject), encoding, null));
            msg.setSentDate(new Date());

            Multipart multipart = new MimeMultipart("mixed");

            // create the related content parts
            Multipart relatedMultipart = new MimeMultipart("related");      // for related content parts

            // create the actual html part
            MimeBodyPart htmlBodyPart = new MimeBodyPart();
            // set the body part to be the html message
            htmlBodyPart.setDataHandler(new DataHandler(msgBody));
            // add encoding to the body part
            String contentType = "text/html; charset="+encoding;
            htmlBodyPart.addHeader("Content-Type", contentType);
            // add it to the encapsulating multipart
            relatedMultipart.addBodyPart(htmlBodyPart);

            // add the inline image parts
            for (int inline=0; inlineImgFiles!=null && inlineImgCids!=null && inline<inlineImgFiles.size() && inline<inlineImgCids.size(); inline++)
            {
                File inlineImgFile = (File)inlineImgFiles.get(inline);
                String inlineImgCid = (String)inlineImgCids.get(inline);

                // create the inline image part
                MimeBodyPart inlineBodyPart = new MimeBodyPart();
                // set the image header
                inlineBodyPart.setHeader("Content-ID", inlineImgCid);
                // set the body part to be the inline image
                FileDataSource inlineBodyFDS = new FileDataSource(inlineImgFile);
                inlineBodyPart.setDataHandler(new DataHandler(inlineBodyFDS));
                // add it to the encapsulating multipart
                relatedMultipart.addBodyPart(inlineBodyPart);
            }

            // Wrapping the related multipart in its own body part lets it sit beside the
            // attachments inside the mixed multipart.
            MimeBodyPart relatedBodyPart = new MimeBodyPart();
            relatedBodyPart.setContent(relatedMultipart, "multipart/related");
            // add related parts to the main encapsulating multipart object
            multipart.addBodyPart(relatedBodyPart);

            // add the attachments
            for (int attach=0; file!=null && attach<file.length; attach++)
            {
                MimeBodyPart attachmentBodyPart = new MimeBodyPart();
                FileDataSource attachmentBodySource = new FileDataSource(file[attach]);
                attachmentBodyPart.setDataHandler(new DataHandler(attachmentBodySource));
                attachmentBodyPart.setFileName(filename[attach]);
                // add it to our encapsulating multipart
                multipart.addBodyPart(attachmentBodyPart);
            }

            // set the multipart message on the message
            msg.setContent(multipart);

            Transport.send(msg);
        }
        catch (Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Throws t unchanged while the compiler treats it as unchecked: the cast to T is erased at run
     * time, and T is inferred as an unchecked type at the call sites. The RuntimeException return
     * type exists only so callers can write throw sneakyThrow(ex); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T)t;
    }

}
