/*
 * Loads a fixed set of named UI colours, starting from built-in defaults and overriding them from
 * an XML file read with a SAX parser. The constructor streams the file through this handler. For
 * each start tag, startElement picks a parse method by element name. For Button, Component,
 * DropDownList and TitledGroup it also uses the names of the enclosing elements held on
 * elementStack. It then records the element on that stack so endElement can pop it. Each parse
 * method walks the element's attributes and assigns the matching fields, and the getters expose
 * whatever values stand once the constructor returns.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads theme colours from an XML theme definition file.
 *
 */
public class ThemeParser
	extends
		DefaultHandler
{
	// Default colours
	private Color baseBackground = ColorUtil.parseColor("F0EADE");
	/**
	 * Every field keeps the default given here unless a matching element and attribute are found,
	 * so a missing file or an absent attribute leaves the getter returning this value. Each
	 * default string is run through ColorUtil.parseColor once per instance.
	 */
	private Color baseBorder = ColorUtil.parseColor("284C99");
	private Color baseText = ColorUtil.parseColor("222222");
	private Color baseSeparator = ColorUtil.parseColor("CDCDCD");
	private Color baseCtrlBackground = ColorUtil.parseColor("FFFFFF");
	/**
	 * The main* colours are also set from the Base element, through its mainBackgroundColor,
	 * mainSeparatorColor and mainCtrlBackgroundColor attributes. No other element writes them.
	 */
	private Color mainBackground = ColorUtil.parseColor("FFFFD5");
	private Color mainSeparator = ColorUtil.parseColor("F3E4B1");
	private Color mainCtrlBackground = ColorUtil.parseColor("FFFFFF");
	
	/**
	 * Written by a Component element whose direct parent is Base.
	 */
	private Color baseComponentBackground = ColorUtil.parseColor("FFFFFF");
	private Color baseComponentBorder = ColorUtil.parseColor("8DB2E3");
	private Color baseComponentText = ColorUtil.parseColor("555555");
	private Color baseComponentSelection = ColorUtil.parseColor("FFFFD5");
	private Color baseComponentSelectedText = ColorUtil.parseColor("555555");
	
	/**
	 * Written only by a DropDownList directly inside a Component whose parent is Base. The values
	 * come from the dropDownButtonBackgroundColor and dropDownButtonArrowColor attributes.
	 */
	private Color dropDownBackground = ColorUtil.parseColor("D2E1F0");
	private Color dropDownArrow = ColorUtil.parseColor("8DB2E3");
		
	/**
	 * Written by a Button directly inside Base. A Button directly inside TitledGroup writes the
	 * titledButton* fields instead, and a Button anywhere else changes nothing.
	 */
	private Color buttonBackground = ColorUtil.parseColor("D2E1F0");;
	private Color buttonBorder = ColorUtil.parseColor("3C69AA");
	private Color buttonText = ColorUtil.parseColor("3C69AA");
	
	/**
	 * ActionButton, CtrlButton, ProgressBar, ImageAd, TextAd, FileExplorer and Table are matched
	 * by name alone, so their position in the document does not matter.
	 */
	private Color actionButtonBackground = ColorUtil.parseColor("FFCC33");
	private Color actionButtonBorder = ColorUtil.parseColor("07519A");
	private Color actionButtonText = ColorUtil.parseColor("07519A");
	
	private Color ctrlButtonBackground = ColorUtil.parseColor("FFFFFF");
	private Color ctrlButtonBorder = ColorUtil.parseColor("99AA00");
	private Color ctrlButtonText = ColorUtil.parseColor("556600");
	
	private Color progressBackground = ColorUtil.parseColor("FAFAFA");
	private Color progressBorder = ColorUtil.parseColor("8DB2E3");
	private Color progressText = ColorUtil.parseColor("555555");
	private Color progressBar = ColorUtil.parseColor("BFDBFF");
	private Color progressBarText = ColorUtil.parseColor("555555");
		
	private Color imageAdBackground = ColorUtil.parseColor("F0EADE");
	
	private Color textAdBackground = ColorUtil.parseColor("FFFFFF");
	private Color textAdText = ColorUtil.parseColor("555555");
	
	/**
	 * Written by a TitledGroup whose parent is Base. A TitledGroup nested in another TitledGroup
	 * fills the nestedGroup* fields, and a root-level TitledGroup changes nothing.
	 */
	private Color titledGroupBackground = ColorUtil.parseColor("FAFAFA");
	private Color titledGroupBorder = ColorUtil.parseColor("8DB2E3");
	private Color titledGroupText = ColorUtil.parseColor("555555");
	private Color titledGroupTitleBackground = ColorUtil.parseColor("BFDBFF");
	private Color titledGroupTitleText = ColorUtil.parseColor("555555");
	private Color titledGroupTitle = ColorUtil.parseColor("15428B");
	private Color titledGroupFooterBackground = ColorUtil.parseColor("FAFAFA");
	private Color titledGroupFooterText = ColorUtil.parseColor("555555");
	
	/**
	 * FileExplorer has no border or plain text colour here. It reads only the header and selection
	 * attributes.
	 */
	private Color fileExplorerHeaderBackground = ColorUtil.parseColor("D2E1F0");
	private Color fileExplorerHeaderText = ColorUtil.parseColor("3C69AA");
	private Color fileExplorerSelection = ColorUtil.parseColor("FFFFD5");
	private Color fileExplorerSelectedText = ColorUtil.parseColor("555555");
	
	/**
	 * TitleComponent sets the first five fields. The two drop-down fields come only from a
	 * DropDownList directly inside TitleComponent.
	 */
	private Color titleBackground = ColorUtil.parseColor("FFFFFF");
	private Color titleBorder = ColorUtil.parseColor("8DB2E3");
	private Color titleText = ColorUtil.parseColor("555555");
	private Color titleSelection = ColorUtil.parseColor("FFFFD5");
	private Color titleSelectedText = ColorUtil.parseColor("555555");
	private Color titleDropDownBackground = ColorUtil.parseColor("BFDBFF");
	private Color titleDropDownArrow = ColorUtil.parseColor("8DB2E3");
	
	/**
	 * Same split as the title group: FooterComponent sets five fields, and a DropDownList child
	 * supplies the two drop-down fields.
	 */
	private Color footerBackground = ColorUtil.parseColor("FFFFFF");
	private Color footerBorder = ColorUtil.parseColor("555555");
	private Color footerText = ColorUtil.parseColor("555555");
	private Color footerSelection = ColorUtil.parseColor("FFFFD5");
	private Color footerSelectedText = ColorUtil.parseColor("555555");
	private Color footerDropDownArrow = ColorUtil.parseColor("555555");
	private Color footerDropDownBackground = ColorUtil.parseColor("FAFAFA");
	
	/**
	 * Written by parseBaseTitledComponent, reached when a Component's grandparent on the stack is
	 * Base.
	 */
	private Color titledComponentBackground = ColorUtil.parseColor("FFFFFF");
	private Color titledComponentBorder = ColorUtil.parseColor("8DB2E3");
	private Color titledComponentText = ColorUtil.parseColor("555555");
	private Color titledComponentSelection = ColorUtil.parseColor("FFFFD5");
	private Color titledComponentSelectedText = ColorUtil.parseColor("555555");
	
	/**
	 * Written when a DropDownList sits in Component, which sits in TitledGroup, which sits in
	 * Base.
	 */
	private Color titledDropDownBackground = ColorUtil.parseColor("D2E1F0");
	private Color titledDropDownArrow = ColorUtil.parseColor("3C69AA");
	
	/**
	 * Written when a Button sits directly inside a TitledGroup, whatever encloses that group.
	 */
	private Color titledButtonBackground = ColorUtil.parseColor("D2E1F0");;
	private Color titledButtonBorder = ColorUtil.parseColor("3C69AA");
	private Color titledButtonText = ColorUtil.parseColor("3C69AA");
	
	private Color tableBackground = ColorUtil.parseColor("FAFAFA");
	private Color tableBorder = ColorUtil.parseColor("8DB2E3");
	private Color tableText = ColorUtil.parseColor("555555");
	private Color tableSelection = ColorUtil.parseColor("FFFFD5");
	private Color tableSelectedText = ColorUtil.parseColor("555555");
	private Color tableHeaderBackground = ColorUtil.parseColor("D2E1F0");
	private Color tableHeaderText = ColorUtil.parseColor("3C69AA");
	
	/**
	 * Written when a TitledGroup sits directly inside another TitledGroup. Unlike the Base-level
	 * group, it has no title-text or footer fields.
	 */
	private Color nestedGroupBackground = ColorUtil.parseColor("FAFAFA");
	private Color nestedGroupBorder = ColorUtil.parseColor("8DB2E3");
	private Color nestedGroupText = ColorUtil.parseColor("555555");
	private Color nestedGroupTitleBackground = ColorUtil.parseColor("D2E1F0");
	private Color nestedGroupTitle = ColorUtil.parseColor("3C69AA");
	
	/**
	 * Written when a Component's grandparent is TitledGroup.
	 */
	private Color nestedTitledBackground = ColorUtil.parseColor("FFFFFF");
	private Color nestedTitledBorder = ColorUtil.parseColor("8DB2E3");
	private Color nestedTitledText = ColorUtil.parseColor("555555");
	private Color nestedTitledSelection = ColorUtil.parseColor("FFFFD5");
	private Color nestedTitledSelectedText = ColorUtil.parseColor("555555");
	
	/**
	 * Written for a DropDownList in Component, in TitledGroup, in TitledGroup.
	 */
	private Color nestedDropDownBackground = ColorUtil.parseColor("D2E1F0");
	private Color nestedDropDownArrow = ColorUtil.parseColor("3C69AA");
	
	/**
	 * Local names of the currently open elements, outermost first. The parse methods run before
	 * the current element is pushed, so during dispatch the last entry is the parent, size()-2 the
	 * grandparent, and so on. Pushes in startElement and pops in endElement must stay paired, or
	 * the ancestry checks read the wrong level.
	 */
	private LinkedList elementStack = new LinkedList();
	
	/**
	 * Leaves every colour at its default without reading anything.
	 */
	public ThemeParser(){}
	
	/**
	 * Parses the whole file before returning. Any I/O or XML error propagates out of the
	 * constructor, so the caller receives no instance.
	 */
	public ThemeParser(File file)
		throws
			IOException,
			ParserConfigurationException,
			SAXException
	{
		// A null or non-existent file is not an error: the instance keeps all defaults. A path
		// that exists but cannot be opened, such as a directory, still reaches FileInputStream and
		// throws.
		if(file == null
			|| !file.exists())
			return;
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which startElement compares
		// against. Without it, localName may be empty and no element would match.
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		// These three features stop the parser from resolving external entities or loading an
		// external DTD, so only the given file's content is read. If the factory's implementation
		// does not recognise one of these feature names, setFeature throws and construction fails.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		// The stream is closed in the finally block whether parse returns or throws.
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try{ parser.parse(is, this); }
		finally{ if(is != null) is.close(); }
	}
	
	/**
	 * Matching ignores case, so base and BASE both reach parseBase. Elements with other names get
	 * no parse call but are still pushed, so they count as ancestors. A Component inside an
	 * unlisted wrapper inside Base therefore sees the wrapper as its parent and is ignored.
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if("ActionButton".equalsIgnoreCase(localName)) parseActionButton(attributes);
		else if("Base".equalsIgnoreCase(localName)) parseBase(attributes);
		else if("Button".equalsIgnoreCase(localName)) parseButton(attributes);
		else if("Component".equalsIgnoreCase(localName)) parseComponent(attributes);
		else if("CtrlButton".equalsIgnoreCase(localName)) parseCtrlButton(attributes);
		else if("DropDownList".equalsIgnoreCase(localName)) parseDropDownList(attributes);
		else if("FileExplorer".equalsIgnoreCase(localName)) parseFileExplorer(attributes);
		else if("FooterComponent".equalsIgnoreCase(localName)) parseFooterComponent(attributes);
		else if("ImageAd".equalsIgnoreCase(localName)) parseImageAd(attributes);
		else if("ProgressBar".equalsIgnoreCase(localName)) parseProgressBar(attributes);
		else if("Table".equalsIgnoreCase(localName)) parseTable(attributes);
		else if("TextAd".equalsIgnoreCase(localName)) parseTextAd(attributes);
		else if("TitleComponent".equalsIgnoreCase(localName)) parseTitleComponent(attributes);
		else if("TitledGroup".equalsIgnoreCase(localName)) parseTitledGroup(attributes);
			
		// Pushed after dispatch, so the parse methods above see only the ancestors, never the
		// element itself.
		elementStack.addLast(localName);
	}
	
	public final void endElement(String uri, String localName, String qName)
	{
		// Each end tag pops one name. On an empty stack removeLast throws NoSuchElementException,
		// and the catch swallows it.
		try{ elementStack.removeLast(); }
		catch(Exception e){}
	}
	
	/**
	 * Copies backgroundColor, borderColor and textColor onto the actionButton fields. This loop is
	 * the pattern every parse method shares: attributes are read in document order and names are
	 * compared ignoring case. Every value goes through ColorUtil.parseColor even when its name
	 * matches nothing, and a later element of the same kind overwrites what an earlier one set. A
	 * null Attributes simply ends the loop.
	 */
	private final void parseActionButton(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			// Names are taken by qName, so a prefixed attribute such as x:textColor matches none
			// of the names below.
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) actionButtonBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) actionButtonBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) actionButtonText = color;
		}
	}
	
	/**
	 * Base carries both the base* and the main* colours in one element. Attributes it does not
	 * list leave their fields unchanged.
	 */
	private final void parseBase(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) baseBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) baseBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) baseText = color;
			else if("separatorColor".equalsIgnoreCase(qName)) baseSeparator = color;
			else if("ctrlBackgroundColor".equalsIgnoreCase(qName)) baseCtrlBackground = color;
			else if("mainBackgroundColor".equalsIgnoreCase(qName)) mainBackground = color;
			else if("mainSeparatorColor".equalsIgnoreCase(qName)) mainSeparator = color;
			else if("mainCtrlBackgroundColor".equalsIgnoreCase(qName)) mainCtrlBackground = color;
		}
	}
	
	/**
	 * The meaning of Button depends only on its direct parent, Base or TitledGroup. Any other
	 * parent makes the call a no-op.
	 */
	private final void parseButton(Attributes attributes)
	{
		String parent;
		// On an empty stack, get(size()-1) becomes get(-1) and throws IndexOutOfBoundsException.
		// The catch turns a root-level Button into a no-op.
		try{ parent = ((String)elementStack.get(elementStack.size()-1)); }
		catch(Exception e){ return; }
		
		if("Base".equalsIgnoreCase(parent)) parseBaseButton(attributes);
		else if("TitledGroup".equalsIgnoreCase(parent)) parseTitledGroupButton(attributes);
	}
	
	private final void parseBaseButton(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) buttonBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) buttonBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) buttonText = color;
		}
	}
	
	private final void parseTitledGroupButton(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) titledButtonBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) titledButtonBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) titledButtonText = color;
		}
	}
	
	/**
	 * Trace: with the stack [Root, Base], a Component start tag has parent Base, so
	 * parseBaseComponent runs, and grandparent Root matches neither branch. With [Base,
	 * TitledGroup], parent TitledGroup passes the gate and grandparent Base sends the attributes
	 * to parseBaseTitledComponent. With [Base, Base], both parseBaseComponent and
	 * parseBaseTitledComponent run on the same attributes.
	 */
	private final void parseComponent(Attributes attributes)
	{
		String parent, grandparent;
		try{ parent = ((String)elementStack.get(elementStack.size()-1)); }
		catch(Exception e){ return; }
		
		// a Base parent is handled here and still falls through to the grandparent check;
		// a TitledGroup parent is resolved only by the grandparent
		if("Base".equalsIgnoreCase(parent)) parseBaseComponent(attributes);
		else if("TitledGroup".equalsIgnoreCase(parent));
		else return;
		
		// Reached only when the parent was Base or TitledGroup. If the stack holds a single name,
		// get(-1) throws and the method returns, keeping any Base handling already done.
		try{ grandparent = ((String)elementStack.get(elementStack.size()-2)); }
		catch(Exception e){ return; }
		
		if("Base".equalsIgnoreCase(grandparent)) parseBaseTitledComponent(attributes);
		else if("TitledGroup".equalsIgnoreCase(grandparent)) parseNestedTitledComponent(attributes);
	}
	
	private final void parseBaseComponent(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) baseComponentBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) baseComponentBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) baseComponentText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) baseComponentSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) baseComponentSelectedText = color;
		}
	}
	
	/**
	 * Reached when the Component's grandparent is Base, for example Base > TitledGroup >
	 * Component.
	 */
	private final void parseBaseTitledComponent(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) titledComponentBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) titledComponentBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) titledComponentText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) titledComponentSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) titledComponentSelectedText = color;
		}
	}
	
	/**
	 * Reached when the Component's grandparent is TitledGroup, for example TitledGroup >
	 * TitledGroup > Component.
	 */
	private final void parseNestedTitledComponent(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) nestedTitledBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) nestedTitledBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) nestedTitledText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) nestedTitledSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) nestedTitledSelectedText = color;
		}
	}
	
	/**
	 * Because CtrlButton is matched by name alone, any CtrlButton at any depth overwrites these
	 * three fields.
	 */
	private final void parseCtrlButton(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) ctrlButtonBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) ctrlButtonBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) ctrlButtonText = color;
		}
	}
	
	/**
	 * Resolves a DropDownList by looking up to three ancestors. Trace: for the stack [Base,
	 * TitledGroup, Component], the parent is Component, the grandparent TitledGroup and the
	 * great-grandparent Base, so parseBaseTitledDropDown runs. [TitledGroup, TitledGroup,
	 * Component] reaches parseNestedDropDown, and [Base, Component] reaches parseBaseDropDown. A
	 * DropDownList directly under FooterComponent or TitleComponent skips the deeper checks.
	 */
	private final void parseDropDownList(Attributes attributes)
	{
		String parent, grandparent, greatGrandparent;
		try{ parent = ((String)elementStack.get(elementStack.size()-1)); }
		catch(Exception e){ return; }
		
		if("Component".equalsIgnoreCase(parent))
		{
			// Each deeper lookup is guarded separately. A Component at the root or one level down
			// ends the method quietly instead of throwing out of the SAX callback.
			try{ grandparent = ((String)elementStack.get(elementStack.size()-2)); }
			catch(Exception e){ return; }
			
			if("Base".equalsIgnoreCase(grandparent)) parseBaseDropDown(attributes);
			else if("TitledGroup".equalsIgnoreCase(grandparent))
			{
				try{ greatGrandparent = ((String)elementStack.get(elementStack.size()-3)); }
				catch(Exception e){ return; }
				
				// Any other great-grandparent leaves every drop-down field untouched.
				if("Base".equalsIgnoreCase(greatGrandparent)) parseBaseTitledDropDown(attributes);
				else if("TitledGroup".equalsIgnoreCase(greatGrandparent)) parseNestedDropDown(attributes);
			}
		}
		else if("FooterComponent".equalsIgnoreCase(parent)) parseFooterDropDown(attributes);
		else if("TitleComponent".equalsIgnoreCase(parent)) parseTitleDropDown(attributes);
	}
	
	/**
	 * Reads only the two dropDownButton* attribute names. Attributes such as backgroundColor on
	 * the DropDownList element are ignored.
	 */
	private final void parseBaseDropDown(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("dropDownButtonBackgroundColor".equalsIgnoreCase(qName)) dropDownBackground = color;
			else if("dropDownButtonArrowColor".equalsIgnoreCase(qName)) dropDownArrow = color;
		}
	}
	
	private final void parseBaseTitledDropDown(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("dropDownButtonBackgroundColor".equalsIgnoreCase(qName)) titledDropDownBackground = color;
			else if("dropDownButtonArrowColor".equalsIgnoreCase(qName)) titledDropDownArrow = color;
		}
	}
	
	/**
	 * Supplies the footerDropDown* fields, which parseFooterComponent itself never sets.
	 */
	private final void parseFooterDropDown(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("dropDownButtonBackgroundColor".equalsIgnoreCase(qName)) footerDropDownBackground = color;
			else if("dropDownButtonArrowColor".equalsIgnoreCase(qName)) footerDropDownArrow = color;
		}
	}
	
	/**
	 * Supplies the titleDropDown* fields, which parseTitleComponent itself never sets.
	 */
	private final void parseTitleDropDown(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("dropDownButtonBackgroundColor".equalsIgnoreCase(qName)) titleDropDownBackground = color;
			else if("dropDownButtonArrowColor".equalsIgnoreCase(qName)) titleDropDownArrow = color;
		}
	}
	
	private final void parseNestedDropDown(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("dropDownButtonBackgroundColor".equalsIgnoreCase(qName)) nestedDropDownBackground = color;
			else if("dropDownButtonArrowColor".equalsIgnoreCase(qName)) nestedDropDownArrow = color;
		}
	}
	
	/**
	 * FileExplorer is matched by name alone. Its selection attributes share names with other
	 * elements but write only the fileExplorer* fields.
	 */
	private final void parseFileExplorer(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("headerBackgroundColor".equalsIgnoreCase(qName)) fileExplorerHeaderBackground = color;
			else if("headerTextColor".equalsIgnoreCase(qName)) fileExplorerHeaderText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) fileExplorerSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) fileExplorerSelectedText = color;
		}
	}
	
	/**
	 * Ancestors are not checked, so a FooterComponent anywhere in the document sets these five
	 * colours.
	 */
	private final void parseFooterComponent(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) footerBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) footerBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) footerText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) footerSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) footerSelectedText = color;
		}
	}
	
	/**
	 * ImageAd reads only backgroundColor; any other attribute on it is parsed as a colour and then
	 * discarded.
	 */
	private final void parseImageAd(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) imageAdBackground = color;
		}
	}
	
	/**
	 * Besides the three common names, ProgressBar reads barColor and barTextColor.
	 */
	private final void parseProgressBar(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) progressBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) progressBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) progressText = color;
			else if("barColor".equalsIgnoreCase(qName)) progressBar = color;
			else if("barTextColor".equalsIgnoreCase(qName)) progressBarText = color;
		}
	}
	
	/**
	 * Reads seven names, including headerBackgroundColor and headerTextColor, which only Table and
	 * FileExplorer use.
	 */
	private final void parseTable(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) tableBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) tableBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) tableText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) tableSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) tableSelectedText = color;
			else if("headerBackgroundColor".equalsIgnoreCase(qName)) tableHeaderBackground = color;
			else if("headerTextColor".equalsIgnoreCase(qName)) tableHeaderText = color;
		}
	}
	
	/**
	 * TextAd has no border, so borderColor on it is ignored.
	 */
	private final void parseTextAd(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) textAdBackground = color;
			else if("textColor".equalsIgnoreCase(qName)) textAdText = color;
		}
	}
	
	/**
	 * No ancestor check, so a TitleComponent anywhere sets these five fields. Its drop-down
	 * colours need a DropDownList child.
	 */
	private final void parseTitleComponent(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) titleBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) titleBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) titleText = color;
			else if("selectionColor".equalsIgnoreCase(qName)) titleSelection = color;
			else if("selectedTextColor".equalsIgnoreCase(qName)) titleSelectedText = color;
		}
	}
	
	/**
	 * Only the direct parent is checked, so a group nested at any depth inside TitledGroup counts
	 * as nested. Example: with [Base, TitledGroup, TitledGroup], the new group's parent is
	 * TitledGroup, so its attributes overwrite the nestedGroup* fields set by the middle group.
	 */
	private final void parseTitledGroup(Attributes attributes)
	{
		String parent;
		try{ parent = ((String)elementStack.get(elementStack.size()-1)); }
		catch(Exception e){ return; }
		
		if("Base".equalsIgnoreCase(parent)) parseBaseTitledGroup(attributes);
		else if("TitledGroup".equalsIgnoreCase(parent)) parseNestedTitledGroup(attributes);
	}
	
	/**
	 * Reads eight names, including titleTextColor and the two footer attributes, which the nested
	 * variant does not read.
	 */
	private final void parseBaseTitledGroup(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) titledGroupBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) titledGroupBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) titledGroupText = color;
			else if("titleBackgroundColor".equalsIgnoreCase(qName)) titledGroupTitleBackground = color;
			else if("titleTextColor".equalsIgnoreCase(qName)) titledGroupTitleText = color;
			else if("titleColor".equalsIgnoreCase(qName)) titledGroupTitle = color;
			else if("footerBackgroundColor".equalsIgnoreCase(qName)) titledGroupFooterBackground = color;
			else if("footerTextColor".equalsIgnoreCase(qName)) titledGroupFooterText = color;
		}
	}
	
	/**
	 * Only five names are read; titleTextColor, footerBackgroundColor and footerTextColor on a
	 * nested group are ignored.
	 */
	private final void parseNestedTitledGroup(Attributes attributes)
	{
		String qName;
		Color color;
		for(int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			qName = attributes.getQName(i);
			color = ColorUtil.parseColor(attributes.getValue(i));
			
			if("backgroundColor".equalsIgnoreCase(qName)) nestedGroupBackground = color;
			else if("borderColor".equalsIgnoreCase(qName)) nestedGroupBorder = color;
			else if("textColor".equalsIgnoreCase(qName)) nestedGroupText = color;
			else if("titleBackgroundColor".equalsIgnoreCase(qName)) nestedGroupTitleBackground = color;
			else if("titleColor".equalsIgnoreCase(qName)) nestedGroupTitle = color;
		}
	}



	/**
	 * Each getter returns its field as it stands: after construction, that is either the default
	 * or the last value the file assigned.
	 */
	public final Color getBaseBackground(){ return baseBackground; }

	public final Color getBaseBorder(){ return baseBorder; }

	public final Color getBaseText(){ return baseText; }

	public final Color getBaseSeparator(){ return baseSeparator; }

	public final Color getBaseCtrlBackground(){ return baseCtrlBackground; }

	/**
	 * Set from attributes on the Base element, not from a separate element.
	 */
	public final Color getMainBackground(){ return mainBackground; }

	public final Color getMainSeparator(){ return mainSeparator; }

	public final Color getMainCtrlBackground(){ return mainCtrlBackground; }

	public final Color getBaseComponentBackground(){ return baseComponentBackground; }

	public final Color getBaseComponentBorder(){ return baseComponentBorder; }

	public final Color getBaseComponentText(){ return baseComponentText; }

	public final Color getBaseComponentSelection(){ return baseComponentSelection; }

	public final Color getBaseComponentSelectedText(){ return baseComponentSelectedText; }

	/**
	 * Set only through the Base > Component > DropDownList path.
	 */
	public final Color getDropDownBackground(){ return dropDownBackground; }

	public final Color getDropDownArrow(){ return dropDownArrow; }

	public final Color getActionButtonBackground(){ return actionButtonBackground; }

	public final Color getActionButtonBorder(){ return actionButtonBorder; }

	public final Color getActionButtonText(){ return actionButtonText; }

	public final Color getCtrlButtonBackground(){ return ctrlButtonBackground; }

	public final Color getCtrlButtonBorder(){ return ctrlButtonBorder; }

	public final Color getCtrlButtonText(){ return ctrlButtonText; }

	public final Color getProgressBackground(){ return progressBackground; }

	public final Color getProgressBorder(){ return progressBorder; }

	public final Color getProgressText(){ return progressText; }

	public final Color getProgressBar(){ return progressBar; }

	public final Color getProgressBarText(){ return progressBarText; }

	public final Color getImageAdBackground(){ return imageAdBackground; }

	public final Color getTextAdBackground(){ return textAdBackground; }

	public final Color getTextAdText(){ return textAdText; }

	/**
	 * Set only by a TitledGroup whose direct parent is Base.
	 */
	public final Color getTitledGroupBackground(){ return titledGroupBackground; }

	public final Color getTitledGroupBorder(){ return titledGroupBorder; }

	public final Color getTitledGroupText(){ return titledGroupText; }

	public final Color getTitledGroupTitleBackground(){ return titledGroupTitleBackground; }

	public final Color getTitledGroupTitleText(){ return titledGroupTitleText; }

	public final Color getTitledGroupTitle(){ return titledGroupTitle; }

	public final Color getTitledGroupFooterBackground(){ return titledGroupFooterBackground; }

	public final Color getTitledGroupFooterText(){ return titledGroupFooterText; }

	public final Color getTitleBackground(){ return titleBackground; }

	public final Color getTitleBorder(){ return titleBorder; }

	public final Color getTitleText(){ return titleText; }

	public final Color getTitleDropDownBackground(){ return titleDropDownBackground; }

	public final Color getTitleDropDownArrow(){ return titleDropDownArrow; }

	public final Color getFooterBackground(){ return footerBackground; }

	public final Color getFooterBorder(){ return footerBorder; }

	public final Color getFooterText(){ return footerText; }

	public final Color getFooterDropDownBackground(){ return footerDropDownBackground; }

	public final Color getFooterDropDownArrow(){ return footerDropDownArrow; }

	/**
	 * Set through parseComponent's grandparent check when that grandparent is Base.
	 */
	public final Color getTitledComponentBackground(){ return titledComponentBackground; }

	public final Color getTitledComponentBorder(){ return titledComponentBorder; }

	public final Color getTitledComponentText(){ return titledComponentText; }

	public final Color getTitledComponentSelection(){ return titledComponentSelection; }

	public final Color getTitledComponentSelectedText(){ return titledComponentSelectedText; }

	public final Color getTitledDropDownBackground(){ return titledDropDownBackground; }

	public final Color getTitledDropDownArrow(){ return titledDropDownArrow; }

	public final Color getNestedDropDownBackground(){ return titledButtonBackground; }

	public final Color getNestedButtonText(){ return titledButtonText; }

	public final Color getTableBackground(){ return tableBackground; }

	public final Color getTableBorder(){ return tableBorder; }

	public final Color getTableText(){ return tableText; }

	public final Color getTableSelection(){ return tableSelection; }

	public final Color getTableSelectedText(){ return tableSelectedText; }

	public final Color getTableHeaderBackground(){ return tableHeaderBackground; }

	public final Color getTableHeaderText(){ return tableHeaderText; }

	/**
	 * Set only from a TitledGroup whose direct parent is another TitledGroup.
	 */
	public final Color getNestedGroupBackground(){ return nestedGroupBackground; }

	public final Color getNestedGroupBorder(){ return nestedGroupBorder; }

	public final Color getNestedGroupText(){ return nestedGroupText; }

	public final Color getNestedGroupTitleBackground(){ return nestedGroupTitleBackground; }

	public final Color getNestedGroupTitle(){ return nestedGroupTitle; }

	/**
	 * Set from a Component whose grandparent is TitledGroup.
	 */
	public final Color getNestedTitledBackground(){ return nestedTitledBackground; }

	public final Color getNestedTitledBorder(){ return nestedTitledBorder; }

	public final Color getNestedTitledText(){ return nestedTitledText; }

	public final Color getNestedTitledSelection(){ return nestedTitledSelection; }

	public final Color getNestedTitledSelectedText(){ return nestedTitledSelectedText; }

	public final Color getNestedDropDownBackgroundColor(){ return nestedDropDownBackground; }

	/**
	 * Set from a DropDownList whose parent is Component, whose grandparent is TitledGroup and
	 * whose great-grandparent is TitledGroup.
	 */
	public final Color getNestedDropDownArrow(){ return nestedDropDownArrow; }
}
