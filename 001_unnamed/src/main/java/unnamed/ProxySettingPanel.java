/*
 * Builds a form for the backup server's scheme and host and for an optional HTTP, HTTPS or Socks
 * proxy with credentials. The constructor lays the components out, then initialize adds listeners
 * and combo items, registers with the shared user settings and fills the fields from the
 * AppConfigFile. save writes the form back into that same object. The proxy type index is shared
 * by load, save and refreshText: 0 is none, 1 is an HTTP or HTTPS proxy, 2 is Socks. Within index
 * 1 the server scheme picks HTTP or HTTPS, and within index 2 the user name picks Socks4 or
 * Socks5.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ProxySettingPanel extends JPanel
{	
	/**
	 * The scheme strings serve both as combo items and as the values passed to setProtocol. The
	 * two type strings are fixed combo labels at indexes 1 and 2.
	 */
	final String schemeHttp = "http";
	final String schemeHttps = "https";
	final String typeProxy = "Proxy";
	final String typeSocks = "Socks";
	
	/**
	 * loadSettings returns early on null, while the save methods write into this object, so save
	 * needs a non-null setting.
	 */
	AppConfigFile setting = null;
	
	ThemedPanel8 	schemeCombo = new ThemedPanel8();
	ThemedPanel2 	hostField = new ThemedPanel2();
	
	JPanel schemePanel = new JPanel();
	/**
	 * This wraps schemePanel. It is added to the NORTH of this panel only by loadSettings.
	 */
	ThemedComponent3	backupServerBox 	= new ThemedComponent3(UIRes.resources.getString("BACKUP_SERVER"));
	ThemedLabel 	proxyTitle 	= new ThemedLabel(UIRes.resources.getString("PROXY_SETTING"));
	ThemedComboBox 	proxyTypeCombo 	= new ThemedComboBox();
	JPanel proxyPanel = new JPanel();
	StyledLabel addressLabel 	= new StyledLabel(UIRes.resources.getString("PROXY_ADDRESS")+":");
	StyledLabel portLabel 	= new StyledLabel(UIRes.resources.getString("PORT")+":");
	StyledLabel userLabel 	= new StyledLabel(UIRes.resources.getString("USER_NAME")+":");
	StyledLabel passwordLabel 	= new StyledLabel(UIRes.resources.getString("PASSWORD")+":");
	ThemedPanel2 	addressField 	= new ThemedPanel2();
	ThemedPanel2 	portField 	= new ThemedPanel2();
	ThemedPanel2 	userField 	= new ThemedPanel2();
	ThemedTextEditor 	passwordField 	= new ThemedTextEditor();
	
	/**
	 * The port label lives inside this row rather than in column 0 of detailsPanel, so the port
	 * field starts right after its label.
	 */
	JPanel portRow = new JPanel();
	JPanel detailsPanel = new JPanel();
	
	/**
	 * This receives proxyPanel as its header and detailsPanel as its content at the end of
	 * initialize.
	 */
	ThemedComponent3 contentPanel = new ThemedComponent3();
	
	BorderLayout mainLayout 	= new BorderLayout();
	BorderLayout proxyLayout 	= new BorderLayout();
	BorderLayout titleLayout 	= new BorderLayout();
	GridBagLayout schemeLayout = new GridBagLayout();
	GridBagLayout detailsLayout 	= new GridBagLayout();
	GridBagLayout portLayout   	= new GridBagLayout();
	
	JPanel titlePanel = new JPanel();
	
	public ProxySettingPanel(AppConfigFile setting)
	{	
		this.setting = setting;
		
		// Any exception is printed and swallowed, which can leave the panel partly built.
		try
		{
			//Constructing layout
			buildLayout();
			
			//Adding listener, setting text and formatting components
			initialize();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}
	
	private final void buildLayout()
	{
		schemePanel.setLayout(schemeLayout);
		schemePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		schemePanel.setOpaque(false);
		// The scheme combo keeps its natural width, while the host field has weightx 1.0 and takes
		// all extra width.
		schemePanel.add(schemeCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
		schemePanel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		titlePanel.setLayout(titleLayout);
		titlePanel.setOpaque(false);
		titlePanel.add(proxyTitle, BorderLayout.WEST);
		titlePanel.add(proxyTypeCombo,BorderLayout.EAST);
		
		proxyPanel.setLayout(proxyLayout);
		// proxyPanel holds only the title row. The fields sit in detailsPanel, and contentPanel
		// joins the two.
		proxyTitle.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		proxyPanel.setOpaque(false);
		proxyPanel.add(titlePanel,BorderLayout.NORTH);
		
		portRow.setLayout(portLayout);
		portRow.setOpaque(false);
		portRow.add(portLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
		portRow.add(portField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		detailsPanel.setLayout(detailsLayout);
		detailsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		detailsPanel.setOpaque(false);
		// Column 0 holds labels at natural size and column 1 holds fields that stretch. Rows 0 to
		// 3 hold address, port row, user and password. Only the last row has no bottom gap.
		detailsPanel.add(addressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
		detailsPanel.add(addressField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		detailsPanel.add(portRow, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		detailsPanel.add(userLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
		detailsPanel.add(userField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		detailsPanel.add(passwordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));		
		detailsPanel.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		mainLayout.setVgap(5);
		setLayout(mainLayout);
		setOpaque(false);
		// The server box is not added here. loadSettings puts it in NORTH.
		add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Listeners are attached before the items are added, so AuthModeListener also sees the
	 * selections made while the combos fill and while loadSettings runs.
	 */
	private final void initialize()
	{	
		applyTheme();
		
		addListeners();

		//Adding server scheme
		schemeCombo.addItem(this.schemeHttp);
		schemeCombo.addItem(this.schemeHttps);
		
		//Adding proxy options
		proxyTypeCombo.addItem(UIRes.resources.getString("NONE"));
		proxyTypeCombo.addItem(this.typeProxy);
		proxyTypeCombo.addItem(this.typeSocks);
		// The combo starts at "none" and stays there unless loadSettings finds a proxy host.
		proxyTypeCombo.setSelectedIndex(0);
		
		IconImages.userSettings.addListener(new ForwardingTrigger(this));
		
		loadSettings();
		
		// Children are attached after loadSettings has filled them.
		backupServerBox.setContent(schemePanel);
		contentPanel.setHeader(proxyPanel);
		contentPanel.setContent(detailsPanel);
		
	}
	
	/**
	 * Only the proxy title colour is themed. A null theme keeps the default colours.
	 */
	private final void applyTheme()
	{
		ThemeParser theme = IconImages.getBrandConfig();
		if (theme == null)
			return;

		proxyTitle.setForeground(theme.getTitledGroupTitle());
	}
	
	protected final void addListeners()
	{
		proxyTypeCombo.addItemListener(new AuthModeListener(this));
	}
	
	/**
	 * This rebuilds the proxy type items to pick up the current "none" text and restores the
	 * previous index. For example, Socks at 2 stays 2. Removing and re-adding the items fires item
	 * events to AuthModeListener along the way.
	 */
	protected final void refreshText()
	{
		backupServerBox.setTitle(UIRes.resources.getString("BACKUP_SERVER"));
		proxyTitle.setText(UIRes.resources.getString("PROXY_SETTING"));
		
		int selIdx = this.proxyTypeCombo.getSelectedIndex();
		this.proxyTypeCombo.removeAllItems();
		this.proxyTypeCombo.addItem(UIRes.resources.getString("NONE"));
		this.proxyTypeCombo.addItem(this.typeProxy);
		this.proxyTypeCombo.addItem(this.typeSocks);
		
		this.proxyTypeCombo.setSelectedIndex(selIdx);
		
		addressLabel.setText(UIRes.resources.getString("PROXY_ADDRESS")+":");
		portLabel.setText(UIRes.resources.getString("PORT") + ":");
		userLabel.setText(UIRes.resources.getString("USER_NAME") + ":");
		passwordLabel.setText(UIRes.resources.getString("PASSWORD") + ":");
		
		return;
	}
	
	/**
	 * With a null setting this returns before the server box is added, so that box never appears.
	 */
	protected final void loadSettings()
	{
		if(this.setting == null)
			return;
		
		//Selecting the scheme mode
		if(this.schemeHttp.equals(this.setting.getProtocol()))
			schemeCombo.setSelectedItem(this.schemeHttp);
		else
			schemeCombo.setSelectedItem(this.schemeHttps);

		//Set host name
  		String strHostName = this.setting.getHost();
  		
  		if(strHostName==null || "".equals(strHostName))
  			strHostName="";
  		hostField.setText(strHostName);
		
		add(backupServerBox, BorderLayout.NORTH);
		
		// When the custom config exists and isFlagB() is true, the server box stays hidden.
		XmlConfig configXml = IconImages.getLicenseInfo().getCustomConfig();
		if(configXml != null && configXml.isFlagB())
			this.backupServerBox.setVisible(false);
		
		//Selecting the proxy mode
		if(this.setting.getHttpProxyHost()!=null && !"".equals(this.setting.getHttpProxyHost()))
		{//HTTP Proxy
			this.proxyTypeCombo.setSelectedIndex(1);
			
			this.addressField.setText(this.setting.getHttpProxyHost());
			this.portField.setText(this.setting.getHttpProxyPort());
			this.userField.setText(this.setting.getProxyUsername());
			this.passwordField.setText(this.setting.getProxyPassword());
		}
		else if(this.setting.getHttpsProxyHost()!=null && !"".equals(this.setting.getHttpsProxyHost()))
		{//HTTPS Proxy
			this.proxyTypeCombo.setSelectedIndex(1);
			
			this.addressField.setText(this.setting.getHttpsProxyHost());
			this.portField.setText(this.setting.getHttpsProxyPort());
			this.userField.setText(this.setting.getProxyUsername());
			this.passwordField.setText(this.setting.getProxyPassword());
		}
		else if(this.setting.getSock4Host()!=null && !"".equals(this.setting.getSock4Host()))
		{//Socks4 Proxy
			this.proxyTypeCombo.setSelectedIndex(2);
			
			this.addressField.setText(this.setting.getSock4Host());
			this.portField.setText(this.setting.getSock4Port());
			this.userField.setText(this.setting.getProxyUsername());
			this.passwordField.setText(this.setting.getProxyPassword());
		}
		else if(this.setting.getSock5Host()!=null && !"".equals(this.setting.getSock5Host()))
		{//Socks5 Proxy
			this.proxyTypeCombo.setSelectedIndex(2);
			
			this.addressField.setText(this.setting.getSock5Host());
			this.portField.setText(this.setting.getSock5Port());
			this.userField.setText(this.setting.getProxyUsername());
			this.passwordField.setText(this.setting.getProxyPassword());
		}
	}
	
	/**
	 * The host is stored untrimmed, unlike the proxy fields. Any scheme other than "http" is saved
	 * as https.
	 */
	protected final void saveScheme()
	{
		//Keep the host name
		String hostName = this.hostField.getText();
		
		//Keep the new scheme
		this.setting.setHost(hostName);
		if(this.schemeCombo.getSelectedItem().equals(this.schemeHttp))
			this.setting.setProtocol(this.schemeHttp);
		else
			this.setting.setProtocol(this.schemeHttps);
	}
	
	/**
	 * Each case clears the slots of every other proxy kind, so at most one kind stays set. An
	 * index outside 0 to 2, such as -1 with nothing selected, changes nothing.
	 */
	protected final void saveProxySettings()
	{
		switch(this.proxyTypeCombo.getSelectedIndex())
		{
			// "None" also clears the user name and password.
			case 0: //None
			{
				this.setting.setHttpProxyHost(null);
				this.setting.setHttpProxyPort(null);
				this.setting.setHttpsProxyHost(null);
				this.setting.setHttpsProxyPort(null);
				this.setting.setSock4Host(null);
				this.setting.setSock4Port(null);
				this.setting.setSock5Host(null);
				this.setting.setSock5Port(null);
				this.setting.setProxyUsername(null);
				this.setting.setProxyPassword(null);
				break;
			}
			case 1: //Proxy
			{
				// The server scheme, not a separate choice, decides which slot gets the proxy.
				// With scheme https and port "8080 ", the port is stored as "8080" in the HTTPS
				// slot.
				if(this.schemeCombo.getSelectedItem().equals(this.schemeHttp))
				{//HTTP
					this.setting.setHttpProxyHost(this.addressField.getText().trim());
					this.setting.setHttpProxyPort(this.portField.getText().trim());
					this.setting.setHttpsProxyHost(null);
					this.setting.setHttpsProxyPort(null);
				}
				else
				{//HTTPS
					this.setting.setHttpProxyHost(null);
					this.setting.setHttpProxyPort(null);
					this.setting.setHttpsProxyHost(this.addressField.getText().trim());
					this.setting.setHttpsProxyPort(this.portField.getText().trim());
				}
				this.setting.setSock4Host(null);
				this.setting.setSock4Port(null);
				this.setting.setSock5Host(null);
				this.setting.setSock5Port(null);
				this.setting.setProxyUsername(this.userField.getText().trim());
				// The password char array is turned into a String and trimmed, so leading and
				// trailing spaces are lost.
				this.setting.setProxyPassword(String.valueOf(this.passwordField.getPassword()).trim());
				break;
			}
			case 2: //Socks
			{
				this.setting.setHttpProxyHost(null);
				this.setting.setHttpProxyPort(null);
				this.setting.setHttpsProxyHost(null);
				this.setting.setHttpsProxyPort(null);
				
				String userName = this.userField.getText().trim();
				this.setting.setProxyUsername(userName);
				this.setting.setProxyPassword(String.valueOf(this.passwordField.getPassword()).trim());
				// A user name that is blank after trimming, for example "  ", stores the proxy as
				// Socks4. Any other user name stores it as Socks5. The credentials are saved in
				// both cases.
				if("".equals(userName))
				{	this.setting.setSock4Host(this.addressField.getText().trim());
					this.setting.setSock4Port(this.portField.getText().trim());
				
					this.setting.setSock5Host(null);
					this.setting.setSock5Port(null);
				}
				else
				{
					this.setting.setSock4Host(null);
					this.setting.setSock4Port(null);
					
					this.setting.setSock5Host(this.addressField.getText().trim());
					this.setting.setSock5Port(this.portField.getText().trim());					
				}
				break;
			}
		}
	}
	
	/**
	 * This only copies the form into setting, and setting must be non-null.
	 */
	public final void save()
	{
		saveScheme();
		saveProxySettings();
	}
}
