/*
 * Stand-in for an SMTP server, for TestSMTP (EmailSender). It is not part of the product: it takes the mails
 * a client sends over plain SMTP and writes each one, as received, to a file in a folder. It delivers nothing.
 * It uses the JDK only.
 *
 * Start:  java -cp target/app/bin/acb.jar standin.SmtpServer --dir DIR [--port 2525]
 *
 * It listens on 127.0.0.1 only and answers HELO/EHLO, MAIL, RCPT, DATA, RSET, NOOP and QUIT (no AUTH, no
 * STARTTLS). Each mail is DIR/mail-N.eml: the envelope as "X-Envelope-From:" and "X-Envelope-To:" lines,
 * then the message with the dot-stuffing undone.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SmtpServer
{
	private final File dir;
	private int count = 0;

	private SmtpServer(File dir)
	{
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException
	{
		File dir = null;
		int port = 2525;
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			if ("--dir".equals(args[i]))
				dir = new File(args[i + 1]);
			else if ("--port".equals(args[i]))
				port = Integer.parseInt(args[i + 1]);
		}
		if (dir == null)
		{
			System.err.println("Usage: java standin.SmtpServer --dir DIR [--port 2525]");
			System.exit(1);
		}
		dir.mkdirs();
		SmtpServer server = new SmtpServer(dir);
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("SMTP stand-in on 127.0.0.1:" + port + ", mails to " + dir.getAbsolutePath());
		while (true)
		{
			Socket socket = listener.accept();
			new Thread(() -> server.serve(socket)).start();
		}
	}

	private void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = s.getOutputStream();
			String from = null;
			List<String> to = new ArrayList<>();
			reply(out, "220 localhost SMTP stand-in");
			String line;
			while ((line = in.readLine()) != null)
			{
				String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
				if ("HELO".equals(command) || "EHLO".equals(command))
					reply(out, "250 localhost");
				else if ("MAIL".equals(command))
				{
					from = line.substring(line.indexOf(':') + 1).trim();
					to.clear();
					reply(out, "250 OK");
				}
				else if ("RCPT".equals(command))
				{
					to.add(line.substring(line.indexOf(':') + 1).trim());
					reply(out, "250 OK");
				}
				else if ("DATA".equals(command))
				{
					if (from == null || to.isEmpty())
					{
						reply(out, "503 MAIL and RCPT first");
						continue;
					}
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					StringBuilder mail = new StringBuilder();
					mail.append("X-Envelope-From: ").append(from).append("\r\n");
					mail.append("X-Envelope-To: ").append(String.join(", ", to)).append("\r\n");
					while ((line = in.readLine()) != null && !".".equals(line))
						mail.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
					File file = save(mail.toString());
					System.out.println("Mail from " + from + " to " + to + " saved as " + file);
					from = null;
					to.clear();
					reply(out, "250 OK");
				}
				else if ("RSET".equals(command))
				{
					from = null;
					to.clear();
					reply(out, "250 OK");
				}
				else if ("NOOP".equals(command))
					reply(out, "250 OK");
				else if ("QUIT".equals(command))
				{
					reply(out, "221 Bye");
					break;
				}
				else
					reply(out, "502 Command not implemented");
			}
		}
		catch (IOException e)
		{
			System.err.println("SMTP stand-in: " + e);
		}
	}

	private synchronized File save(String mail) throws IOException
	{
		File file;
		do
		{
			file = new File(dir, "mail-" + (++count) + ".eml");
		}
		while (file.exists());
		Files.write(file.toPath(), mail.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	private static void reply(OutputStream out, String text) throws IOException
	{
		out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
