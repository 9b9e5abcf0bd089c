/*
 * Debug form plus a scratch entry point. The constructor fills every field with fixed sample
 * values, including two AfcDebug$Two objects in pieces and the strings "1" to "7" in names. main
 * runs a fixed series of local checks and stops the JVM with -1 at the first exception.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class AfcDebug extends SerializableActionForm {
	private Vector pieces = new Vector();
	private Collection names = new ArrayList();
	private byte sizeByte;
	private int sizeInt;
	private int[][] grid;
	private float ratio;
	private boolean flag;
	private String label;
	
	static File testFile = new File("SampleUser.dbx");
	public  static File deltaFile = new File("SampleUser.dbx.delta");
	
	public AfcDebug() {
		this.sizeByte = 2;
		this.sizeInt = 23425;
		this.grid = new int[][] { { 1, 2, 3}, {4, 5, 6}, {7, 8, 9}};
		this.ratio = 1.83242f;
		this.flag = true;
		this.label = "0jhgjhgjhgkjhgkjhgkjhgkhgkjhgkgkhgkhgkhgkgkhgk";
		this.pieces.add(new AfcDebug$Two());
		this.pieces.add(new AfcDebug$Two());
		this.names.add("1");
		this.names.add("2");
		this.names.add("3");
		this.names.add("4");
		this.names.add("5");
		this.names.add("6");
		this.names.add("7");
	}
	
	/**
	 * Prints every time zone ID the JVM knows, through TimeZone.toString.
	 */
	private final static void printTimeZones() {
		String[] id = TimeZone.getAvailableIDs();
		for (int iz = 0; iz < id.length; iz++) {
			System.out.println(TimeZone.getTimeZone(id[iz]));
		}
	}
	
	public final static void main(String[] args) {
		try {
			printTimeZones();
			
			String s1 = "H:\\Test\\gateway_example.cer";
			String s2 = "H:\\Test\\VMware-vpx-2.0.0-27704.zip";
			
			File fr1 = new File(s1);
			// 1000*3600 ms is one hour: the first file's modified time moves one hour forward and
			// the second moves one hour back. The boolean result of setLastModified is ignored.
			fr1.setLastModified(fr1.lastModified() + 1000*3600);
			fr1 = new File(s2);
			fr1.setLastModified(fr1.lastModified() - 1000*3600);
			
			System.out.print(DateUtil.format(new Date(1138048121000L), "yyyy-MM-dd HH:mm:ss"));
			
			printWindowsPaths();
			
			UnZipUtil.unzip(new FileInputStream("F:\\obm-good.zip"), new File("F:\\Temp\\Unzip"));
			
		}
		catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	

	/**
	 * Prints the UNC form of drive H: and a registry value, both read through WindowsUtil.
	 */
	private static final void printWindowsPaths() {
		WindowsUtil winUtil = new WindowsUtil();
		String sRegString = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path";
		String sUNC =  winUtil.getUNC("H:\\");
		String sPath = winUtil.getRegistryString(sRegString);
		System.out.println(sUNC);
		System.out.println(sPath);	
	}
}
