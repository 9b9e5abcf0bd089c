package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;

class ReplicationTest {

	@TempDir
	File dir;

	@Test
	@Timeout(value = 60, threadMode = ThreadMode.SEPARATE_THREAD) // a failed transfer is retried for minutes
	void senderFileArrivesWholeAtReceiver() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File home = new File(dir, "home");
		String login = "replication-username=\"rpsuser\" replication-password=\"" + StringUtil.encode("rpspass") + "\""
			+ " useSSL=\"N\" enable=\"Y\" listen-host=\"127.0.0.1\" listen-port=\"" + port + "\" timeout=\"60000\"";
		File recvXml = new File(dir, "rpsRecv.xml");
		Files.writeString(recvXml.toPath(), "<receivers><receiver alias=\"Receiver\" home=\"" + home.getPath() + "\" " + login + "/></receivers>");
		File sendXml = new File(dir, "rpsSend.xml");
		Files.writeString(sendXml.toPath(), "<sender alias=\"Sender\" compress-stream=\"Y\" " + login + "><sync-dir/></sender>");

		byte[] data = new byte[200000];
		new Random(1).nextBytes(data);
		File source = new File(dir, "source/data.bin");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), data);

		LogDispatcher log = new LogDispatcher();
		RpsManager receivers = (RpsManager) BackupOptions2.create(recvXml, null, log);
		DeltaWriter receiver = (DeltaWriter) receivers.readBody().getEntries().iterator().next();
		receivers.writeBody(receiver, log);
		try {
			SendHandler sender = new SendHandler(BackupOptions2.create(sendXml, null, log).readHeader(), log);
			for (int tries = 0;; tries++) {
				try {
					sender.connect();
					break;
				} catch (ProxyException e) {
					if (tries == 50)
						throw e;
					Thread.sleep(100);
				}
			}
			sender.sendFile(source.getPath());
			sender.close();
		} finally {
			receivers.stopReceiver(receiver);
		}

		File replica = new File(home, "files" + source.getPath());
		assertArrayEquals(data, Files.readAllBytes(replica.toPath()));
	}
}
