/*
 * Decrypts backup files locally into a target folder. main collects settings from interactive
 * prompts (no arguments), from the saved default.df file (-default), or from switches of the form
 * -name=value. It builds a Decrypt from them and calls decrypt(), which normalizes both locations
 * with Path_Fix and passes every setting to FileRestoreJob.execute(). The prompts can save their
 * answers to default.df in the same line order that -default reads back by index.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <b>Decrypt</b> - Very simple class for decrypting OBM client backup files locally
 *
 */
public class Decrypt {
	
	private String sourceLocation, targetLocation, sourcePath, p_restorePath, restorePath;
	private DecryptEventDispatcher context;
	/**
	 * Values set by main: 0 by default or with -none, 2 for automatic overwrite, and 4 when the
	 * prompt answer is no.
	 */
	private int overWriteMode = 0;
	private static BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    private static final LanguageBundle resources = new LanguageBundle("AcbcoreRes");
    /**
     * Both messages are resolved once, when the class loads.
     */
    private static String wrongParamMsg = resources.getString("CMD_WRONG_PARAMETER");
    private static String wrongSourceMsg = resources.getString("WRONG_SOURCE_LOCATION");

	/**
	 * <code>Decrypt</code> - constructs <code>Decrypt</code> object.
	 */
	public Decrypt(String sourceLoc, String targetLoc, String sourcePath, int overwriteMode, DecryptEventDispatcher context, String rpath, String prestorePath) {
		this.sourceLocation = sourceLoc;
		this.targetLocation = targetLoc;
		this.sourcePath = sourcePath;
		this.context = context;
		this.overWriteMode = overwriteMode;
		this.restorePath = rpath;
		this.p_restorePath = prestorePath;
	}
	 
	/************************************************************************************
	* Decrypts the backup files from the source location into the target location.
	************************************************************************************/	
	public final void decrypt() throws IOException, ParserConfigurationException, SAXException, BackupException2 {
		// Each call adds another DecryptAdapter to the dispatcher before the job starts.
		context.addListener(new DecryptAdapter());
		sourceLocation = Path_Fix(sourceLocation);
		targetLocation = Path_Fix(targetLocation);
		FileRestoreJob job = new FileRestoreJob(new File(sourceLocation), new File(targetLocation), sourcePath, overWriteMode, context, restorePath, p_restorePath);
		job.execute();
	}	
	
	/************************************************************************************
	* @return the string which replace "\\" to "\"
	************************************************************************************/
	public final String Path_Fix (String s) {
		s = StringUtil.replace(s, "\\\\", "\\");
		return s;
	}

	/**
	 * Main() for Decrypt. Reads the settings from the console, from the default file
	 * or from the command line, then runs the decryption.
	 */
	public static final void main(String[] args) throws IOException {
		DecryptEventDispatcher context = new DecryptEventDispatcher();			
		// Defaults for settings that are not given: application location "..", overwrite mode 0,
		// and everything else empty.
		String sourceLocation = "", targetLocation = "", sourcePath = "..", p_restorePath = "";
		String decryptKey = "", answer = "";
		int overwriteMode = 0;
		
		if (args.length == 0) {
			System.out.print("Enter Source File Location ");
			sourceLocation = console.readLine();			
			System.out.print("Enter path of file(s) restore to: ");
			targetLocation = console.readLine();			
			System.out.print("Enter Decrypting Key: ");
			decryptKey = console.readLine();			
			System.out.print("Enter Application Location: ");
			sourcePath = console.readLine();
			System.out.print("Do you want automatic overwrite files? Yes/No >> ");
			// Answers are lowercased, so "YES" and "Yes" both count. Any other answer keeps the
			// current value, which here is mode 0.
			answer = console.readLine().toLowerCase();
			if ("yes".equals(answer)) {
				overwriteMode = 2;
			} else if ("no".equals(answer)){
				overwriteMode = 4;
			}
			System.out.print("Do you want to restore from previous date? Yes/No >> ");
			answer = console.readLine().toLowerCase();
			if ("yes".equals(answer)) {
				System.out.println("Please enter the date you want to restore (yyyy-MM-dd-HH-mm)");
				System.out.println("eg: 10 Jan,2005 16:31 -> 2005-01-10-16-31");
				p_restorePath = console.readLine();
			} else if ("no".equals(answer)) {
				p_restorePath = "Current";
			}
			System.out.print("Do you want to save setting as default? Yes/No >> ");
			answer = console.readLine().toLowerCase();
			if ("yes".equals(answer)) {
				// Writes six lines in this order: source, target, key, overwrite mode, date,
				// application location. The -default branch reads them back by the same indices.
				FileOutputStream fos = new FileOutputStream("default.df");
				PrintStream ps = new PrintStream(fos);
				ps.println(sourceLocation);
				ps.println(targetLocation);
				ps.println(decryptKey);
				ps.println(overwriteMode);
				ps.println(p_restorePath);
				ps.println(sourcePath);
				fos.close();
				System.out.println("Default file is created!");
			} else if ("no".equals(answer)) {
				System.out.println("Default file is not created!");
			}
		} else if (args.length == 1) {
			// Matched by prefix, so any argument starting with -help shows the usage and stops.
			// Any single argument other than -help or -default leaves the defaults in place, and
			// decryption still runs.
			if (args[0].startsWith("-help")) {
				System.out.println("       Usage:");
				System.out.println(" ");
				System.out.println("       decrypt              -Use Command Line interface to input and set default file");
				System.out.println(" ");
				System.out.println("       decrypt [-help]      -View parameters and description");
				System.out.println(" ");
				System.out.println("       decrypt [-default]   - Read default setting from default file");
				System.out.println(" ");
				System.out.println("       [-SourceFromDir=<Decrypt file location>] [-to=<path restore file to>]");
				System.out.println("       [-key=<Decrypting Key] [-all/-none] <--by pass to restore all the same file");
				System.out.println("       [-date=<YYYYMMDDmmss>/Current] [-home=<Application Location>]");
				return;
			} else if (args[0].startsWith("-default")) {
				// Nine lines are read but only the first six are used; readLine returns null for
				// lines past the end of the file.
				String [] readLine = new String[9];
				BufferedReader br = new BufferedReader(new FileReader("default.df"));
				for (int iz=0; iz<readLine.length; iz++){
					readLine[iz] = br.readLine();
				}
				br.close();
				sourceLocation = readLine[0];
				targetLocation = readLine[1];
				decryptKey = readLine[2];
				overwriteMode = Integer.parseInt(readLine[3]);
				p_restorePath = readLine[4];
				sourcePath = readLine[5];
			}
		} else if (args.length == 6 || args.length == 0 || args.length == 1) {
			// Each argument is tested against every prefix. The value is the text after the last
			// '=', trimmed, so "-to= D:\out " gives "D:\out". Later switches override earlier
			// ones.
			for (int iz = 0; iz < args.length; iz++) {
				if (args[iz].startsWith("-source")) {
					sourceLocation = args[iz].substring(args[iz].lastIndexOf("=") + 1).trim();
					// A blank source location prints the message and ends main without decrypting.
					if ("".equals(sourceLocation)) {
						System.out.println(wrongSourceMsg);
						return;
					}
				}
				if (args[iz].startsWith("-key")) {
					decryptKey = args[iz].substring(args[iz].lastIndexOf("=") + 1).trim();
				}
				if (args[iz].startsWith("-home")) {
					sourcePath = args[iz].substring(args[iz].lastIndexOf("=") + 1).trim();
					if ("".equals(sourcePath)) {
						sourcePath = "..";
					}
				}
				if (args[iz].startsWith("-to")) {
					targetLocation = args[iz].substring(args[iz].lastIndexOf("=") + 1).trim();
				}
				if (args[iz].startsWith("-all")) {
					overwriteMode = 2;
				}
				if (args[iz].startsWith("-none")) {
					overwriteMode = 0;
				}
				if (args[iz].startsWith("-date")) {
					p_restorePath = args[iz].substring(args[iz].lastIndexOf("=") + 1).trim();
					// A blank value, or "current" in any letter case, becomes "Current".
					if (p_restorePath.toLowerCase().equals("Current".toLowerCase()) || p_restorePath.length() == 0) {
						p_restorePath = "Current";
					}
				}
			}
		} else {
			// Any other argument count prints the wrong-parameter message and stops.
			System.out.println(wrongParamMsg);
			return;
		}
		
		// Arguments are passed by position: the key fills the third constructor parameter, the
		// date the sixth and the application location the seventh.
		Decrypt decrypt = new Decrypt(sourceLocation, targetLocation, decryptKey, overwriteMode, context, p_restorePath, sourcePath);
		
		try {
			decrypt.decrypt();
		} catch (Exception e) {
			// Failures are printed and not rethrown, so main returns normally.
			System.err.print(e.getMessage());
			e.printStackTrace();
		}
	}
}
