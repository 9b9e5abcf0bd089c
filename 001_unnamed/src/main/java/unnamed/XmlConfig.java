package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is an XML parser. It is used to parse a settings file.
 */
public class XmlConfig
{
	private File file;
	private String language = "en";// Default is "en"
	
	private String protocol  = "HTTPS";
	private String user = "";
	private String port ="443";

	private boolean flagI = false;
	private boolean flagL = false;
	private boolean flagB = false;
	private boolean flagC = false;
	private boolean flagE = false;
	private boolean flagF = false;
	private boolean flagG = false;
	private boolean flagH = false;
	private boolean flagJ = false;
	private boolean flagK = false;
	private boolean flagM = false;
	private boolean flagO = false;
	private boolean flagQ = false;
	private boolean flagR = false;
	private boolean flagS = false;
	private boolean flagT = false;
	private boolean flagU = false;
	private boolean flagW = false;
	private boolean flagX = false;
	private boolean flagY = false;
	private boolean flagZ = false;
	private boolean flagP = false;
	private boolean flagD = false;
	private boolean flagA = false;
	private boolean flagN = false;
	private boolean flagV = false;

	private boolean flagCapI = false;
	private boolean flagCapL = false;
	private boolean flagCapB = false;
	private boolean flagCapC = false;
	private boolean flagCapE = false;
	private boolean flagCapF = false;
	private boolean flagCapG = false;
	private boolean flagCapH = false;
	private boolean flagCapJ = false;
	private boolean flagCapK = false;
	private boolean flagCapM = false;
	private boolean flagCapO = false;
	private boolean flagCapQ = false;

	public XmlConfig(File configFile)
	{
		this.file = configFile;
	}

	public void parse2() throws IOException, ParserConfigurationException, SAXException
	{
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try
		{
			InputStreamReader isr = new InputStreamReader(is, "UTF8");
			InputSource iSource = new InputSource(isr);

			ConfigXmlHandler3 handler = new ConfigXmlHandler3(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(iSource, handler);
		}
		finally
		{
			is.close();
		}
	}

	// The following are getter functions

	public String getLanguage()
	{
		return language;
	}
	
	public String getProtocol()
	{
		return protocol;
	}
	
	public String getUser()
	{
		return user;
	}
	
	public String getPort()
	{
		
		return port;
		
	}

	public boolean isFlagI()
	{
		return flagI;
	}

	public boolean isFlagL()
	{
		return flagL;
	}

	public boolean isFlagB()
	{
		return flagB;
	}

	public boolean isFlagC()
	{
		return flagC;
	}

	public boolean isFlagE()
	{
		return flagE;
	}

	public boolean isFlagF()
	{
		return flagF;
	}

	public boolean isFlagJ()
	{
		return flagJ;
	}

	public boolean isFlagH()
	{
		return flagH;
	}

	public boolean isFlagG()
	{
		return flagG;
	}

	public boolean isFlagK()
	{
		return flagK;
	}

	public boolean isFlagM()
	{
		return flagM;
	}

	public boolean isFlagO()
	{
		return flagO;
	}

	public boolean isFlagQ()
	{
		return flagQ;
	}

	public boolean isFlagR()
	{
		return flagR;
	}

	public boolean isFlagS()
	{
		return flagS;
	}

	public boolean isFlagT()
	{
		return flagT;
	}

	public boolean isFlagU()
	{
		return flagU;
	}

	public boolean isFlagW()
	{
		return flagW;
	}

	public boolean isFlagX()
	{
		return flagX;
	}

	public boolean isFlagY()
	{
		return flagY;
	}

	public boolean isFlagZ()
	{
		return flagZ;
	}

	public boolean isFlagP()
	{
		return flagP;
	}

	public boolean isFlagD()
	{
		return flagD;
	}

	public boolean isFlagA()
	{
		return flagA;
	}

	public boolean isFlagN()
	{
		return flagN;
	}

	public boolean isFlagCapI()
	{
		return flagCapI;
	}

	public boolean isFlagCapL()
	{
		return flagCapL;
	}

	public boolean isFlagCapB()
	{
		return flagCapB;
	}

	public boolean isFlagCapC()
	{
		return flagCapC;
	}

	public boolean isFlagCapE()
	{
		return flagCapE;
	}

	public boolean isFlagCapF()
	{
		return flagCapF;
	}

	public boolean isFlagCapG()
	{
		return flagCapG;
	}

	public boolean isFlagCapH()
	{
		return flagCapH;
	}

	public boolean isFlagCapJ()
	{
		return flagCapJ;
	}

	public boolean isFlagCapK()
	{
		return flagCapK;
	}

	public boolean isFlagCapM()
	{
		return flagCapM;
	}

	public boolean isFlagCapO()
	{
		return flagCapO;
	}

	public boolean isFlagCapQ()
	{
		return flagCapQ;
	}

	static final String setLanguage(XmlConfig x, String v)
	{
		return x.language = v;
	}
	
	static final String setProtocol(XmlConfig x, String v)
	{
		return x.protocol = v;
	}
	
	static final String setUser(XmlConfig x, String v)
	{
		return x.user = v;
		
	}
	
	static final String setPort(XmlConfig x, String v)
	{
		
		return x.port = v;
		
	}

	static final boolean setFlagI(XmlConfig x, boolean v)
	{
		return x.flagI = v;
	}

	static final boolean setFlagL(XmlConfig x, boolean v)
	{
		return x.flagL = v;
	}

	static final boolean setFlagB(XmlConfig x, boolean v)
	{
		return x.flagB = v;
	}

	static final boolean setFlagC(XmlConfig x, boolean v)
	{
		return x.flagC = v;
	}

	static final boolean setFlagE(XmlConfig x, boolean v)
	{
		return x.flagE = v;
	}

	static final boolean setFlagF(XmlConfig x, boolean v)
	{
		return x.flagF = v;
	}

	static final boolean setFlagJ(XmlConfig x, boolean v)
	{
		return x.flagJ = v;
	}

	static final boolean setFlagH(XmlConfig x, boolean v)
	{
		return x.flagH = v;
	}

	static final boolean setFlagG(XmlConfig x, boolean v)
	{
		return x.flagG = v;
	}

	static final boolean setFlagK(XmlConfig x, boolean v)
	{
		return x.flagK = v;
	}

	static final boolean setFlagM(XmlConfig x, boolean v)
	{
		return x.flagM = v;
	}

	static final boolean setFlagO(XmlConfig x, boolean v)
	{
		return x.flagO = v;
	}

	static final boolean setFlagQ(XmlConfig x, boolean v)
	{
		return x.flagQ = v;
	}

	static final boolean setFlagR(XmlConfig x, boolean v)
	{
		return x.flagR = v;
	}

	static final boolean setFlagS(XmlConfig x, boolean v)
	{
		return x.flagS = v;
	}

	static final boolean setFlagT(XmlConfig x, boolean v)
	{
		return x.flagT = v;
	}

	static final boolean setFlagA(XmlConfig x, boolean v)
	{
		return x.flagA = v;
	}

	static final boolean setFlagU(XmlConfig x, boolean v)
	{
		return x.flagU = v;
	}

	static final boolean setFlagW(XmlConfig x, boolean v)
	{
		return x.flagW = v;
	}

	static final boolean setFlagX(XmlConfig x, boolean v)
	{
		return x.flagX = v;
	}

	static final boolean setFlagY(XmlConfig x, boolean v)
	{
		return x.flagY = v;
	}

	static final boolean setFlagZ(XmlConfig x, boolean v)
	{
		return x.flagZ = v;
	}

	static final boolean setFlagP(XmlConfig x, boolean v)
	{
		return x.flagP = v;
	}

	static final boolean setFlagD(XmlConfig x, boolean v)
	{
		return x.flagD = v;
	}

	static final boolean setFlagN(XmlConfig x, boolean v)
	{
		return x.flagN = v;
	}

	static final boolean setFlagCapI(XmlConfig x, boolean v)
	{
		return x.flagCapI = v;
	}

	static final boolean setFlagV(XmlConfig x, boolean v)
	{
		return x.flagV = v;
	}

	static final boolean setFlagCapL(XmlConfig x, boolean v)
	{
		return x.flagCapL = v;
	}

	static final boolean setFlagCapB(XmlConfig x, boolean v)
	{
		return x.flagCapB = v;
	}

	static final boolean setFlagCapC(XmlConfig x, boolean v)
	{
		return x.flagCapC = v;
	}

	static final boolean setFlagCapE(XmlConfig x, boolean v)
	{
		return x.flagCapE = v;
	}

	static final boolean setFlagCapF(XmlConfig x, boolean v)
	{
		return x.flagCapF = v;
	}

	static final boolean setFlagCapG(XmlConfig x, boolean v)
	{
		return x.flagCapG = v;
	}

	static final boolean setFlagCapH(XmlConfig x, boolean v)
	{
		return x.flagCapH = v;
	}

	static final boolean setFlagCapJ(XmlConfig x, boolean v)
	{
		return x.flagCapJ = v;
	}

	static final boolean setFlagCapK(XmlConfig x, boolean v)
	{
		return x.flagCapK = v;
	}

	static final boolean setFlagCapM(XmlConfig x, boolean v)
	{
		return x.flagCapM = v;
	}

	static final boolean setFlagCapO(XmlConfig x, boolean v)
	{
		return x.flagCapO = v;
	}

	static final boolean setFlagCapQ(XmlConfig x, boolean v)
	{
		return x.flagCapQ = v;
	}

}
