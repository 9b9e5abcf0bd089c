package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.text.Document;

public class AddFilterDialog extends OkCancelDialog
{
	final String filterType = "OneButtonFilter";
	ArrayList filters = new ArrayList();
	int editIndex = -1;
	FileFilter currentFilter = null;

	ThemedPanel2             dirField              = new ThemedPanel2();
	ThemedPanel7             browseButton          = new ThemedPanel7(UIRes.K.getString("BROWSE"));
	JPanel                     topPanel             = new JPanel();
	ThemedComponent3           applyLabel         = new ThemedComponent3(UIRes.K.getString("APPLY_TO"));
	ThemedPanel2             extensionField        = new ThemedPanel2();
	JList                      extensionList         = new JList();
	ScrollPane                 listScroll           = new ScrollPane();
	StyledLabel                includeAllCheck     = new StyledLabel(UIRes.K.getString("INCLUDE_ALL_FILES_ENDING_WITH_THE_ABOVE_EXTENSIONS"));
	JPanel                     centerPanel          = new JPanel();
	ThemedPanel7             addButton             = new ThemedPanel7(UIRes.K.getString("ADD"));
	ThemedPanel7             removeButton          = new ThemedPanel7(UIRes.K.getString("REMOVE"));
	JPanel                     buttonPanel3          = new JPanel();
	JPanel                     bottomPanel          = new JPanel();
	ThemedComponent3           extensionLabel      = new ThemedComponent3(UIRes.K.getString("FILE_NAME_EXTENSION"));
	JPanel                     rootPanel             = new JPanel();
	BorderLayout               rootLayout           = new BorderLayout();
	BorderLayout               topLayout            = new BorderLayout();
	BorderLayout               bottomLayout         = new BorderLayout();
	BorderLayout               centerLayout         = new BorderLayout();
	GridBagLayout              buttonLayout3         = new GridBagLayout();

	/**
   * Dialog containing a browsable directory field and a text field used to
   * type in the file name extensions.
   *
   * @param parent  The parent dialog.
   * @param filters  ArrayList of current filters, this is checked when validating
   *        filters, the current filter is also maintained in sync with this list.
   */
	public AddFilterDialog(Dialog parent, ArrayList filters)
	{
		super(parent);
		this.filters = filters;
		initDialog();
	}

	private final void initDialog()
	{
		try
		{
			layoutButtons();
			bindListeners();
		}
		catch(Exception ex){ex.printStackTrace();}
	}

	private final void layoutButtons()
	{
		topLayout.setHgap(2);
		topPanel.setLayout(topLayout);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		topPanel.setOpaque(false);
		topPanel.add(dirField,     BorderLayout.CENTER);
		topPanel.add(browseButton, BorderLayout.EAST);

		listScroll.getViewport().add(extensionList);

		centerLayout.setVgap(2);
		centerPanel.setLayout(centerLayout);
		centerPanel.setOpaque(false);
		centerPanel.add(extensionField, BorderLayout.NORTH);
		centerPanel.add(listScroll,     BorderLayout.CENTER);
		centerPanel.add(includeAllCheck,BorderLayout.SOUTH);

		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		buttonPanel3.setLayout(buttonLayout3);
		buttonPanel3.setOpaque(false);
		buttonPanel3.add(addButton,     new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(0,0,2,0),0,0));
		buttonPanel3.add(removeButton,  new GridBagConstraints(0,1,1,1,0,1,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));

		bottomLayout.setHgap(2);
		bottomPanel.setLayout(bottomLayout);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		bottomPanel.setOpaque(false);
		bottomPanel.add(centerPanel, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel3, BorderLayout.EAST);

		rootLayout.setVgap(5);
		rootPanel.setLayout(rootLayout);
		rootPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		rootPanel.setOpaque(false);
		rootPanel.add(applyLabel,    BorderLayout.NORTH);
		rootPanel.add(extensionLabel, BorderLayout.CENTER);
	}

	private final void bindListeners()
	{
		applyLabel.setContent(topPanel);
		extensionLabel.setContent(bottomPanel);

		setTitle(UIRes.K.getString("ADD_FILTER"));
		setCenterComponent(rootPanel);
		loadTheme();
		addListeners();
		bindDocument();

		extensionList.setFont(FontManager.getDefaultFont());

		dirField.setText(System.getProperty("user.home"));
		dirField.setCaretPosition(0);
	}

    private final void loadTheme()
    {
		ThemeParser pr = IconImages.getBrandConfig();
		if(pr == null) return;

    	// initialize colours
		extensionList.setSelectionBackground(pr.getTitledComponentSelection());
		extensionList.setSelectionForeground(pr.getTitledComponentSelectedText());
		listScroll.setBorderColor(pr.getTitledGroupBorder());
    }
	
	protected final void addListeners()
	{
		browseButton.addActionListener(new DirectoryChooserListener(this));
		addButton.addActionListener(new ApplyTextListener(this));
		removeButton.addActionListener(new RemoveItemListener(this));
	}

	protected final void bindDocument()
	{
		Document input = extensionField.getDocument();
		input.addDocumentListener(new TextChangeListener(this));
	}

	/**
   * Modifies an existing filter dialog. searches the filters ArrayList for the
   * filter with the matching ID then fills the filter fields.
   *
   * @param uniqueId The unique filter ID.
   */
	public final void modify(String uniqueId)
	{
		setTitle(UIRes.K.getString("MODIFY_FILTER"));

		// search for filter
		int numFilters = filters.size();
		for(int f=0; f<numFilters; f++)
		{
			currentFilter = ((FileFilter)filters.get(f));
			if(uniqueId.equals(currentFilter.getUniqueId()))
			{
				editIndex = f;
				break;
			}
		}

		if(currentFilter==null || editIndex==-1) return;

		dirField.setText(currentFilter.getPath());
		dirField.setCaretPosition(0);

		// extract the patterns from the filter and add them to the list
		ArrayList patterns = currentFilter.getPatterns();
		for(int i=0; i<patterns.size(); i++)
		{
			String pattern = (String)patterns.get(i);
			addExtension(pattern);
		}
	}

	protected final void addExtension(String filter)
	{
		DefaultListModel extensionModel = new DefaultListModel();
		ListModel model = extensionList.getModel();
		if   (model instanceof DefaultListModel) extensionModel = (DefaultListModel)model;

		extensionModel.addElement(filter);
		extensionList.setModel(extensionModel);
		extensionList.setSelectedIndex(0);
		removeButton.setEnabled(true);
		extensionField.setText("");
	}
	
	/**
   * Validates if the filter is not currently in the filters ArrayList, if valid
   * it will be added to the ArrayList.
   *
   * @param newFilter The new filter.
   *
   * @return True if valid, else false.
   */
	protected final boolean addFilter(FileFilter newFilter)
	{
		FileFilter existingFilter = null;

		int numFilters = filters.size();
		for(int f=0; f<numFilters; f++)
		{
			existingFilter = ((FileFilter)filters.get(f));
			if(existingFilter.getPath().equalsIgnoreCase(newFilter.getPath())) break;
			existingFilter = null;
		}

		if(existingFilter==null){filters.add(newFilter); return(true);}

		// if duplicate the user receives the following error message
		MessageDialog md =  new MessageDialog(this, UIRes.K.getString("FOUND_EXISTING_FILTER_WITH_THE_SAME_DIRECTORY"), 0);
    md.setVisible(true);
		return(false);
	}

	public final Dimension getPreferredSize()
	{
		String oldPath = dirField.getText();
		dirField.setText("");
		Dimension d = super.getPreferredSize();
		dirField.setText(oldPath);
		dirField.setCaretPosition(0);
		return(d);
	}

	@Override
	protected final void onCancel(){}

	@Override
	protected final void performOk()
	{
		String path = dirField.getText();
		File dir = new File(path);

		if("".equals(path) || !dir.exists())
		{
			MessageDialog md = new MessageDialog(this, UIRes.K.getString("TOP_DIRECTORY_DOES_NOT_EXIST"), 0);
	        md.setVisible(true);
	        dirField.requestFocus();
	        return;
		}

		// check if there's text in the editor, if so, add it
		String text = extensionField.getText();
		if(text!=null && !"".equals(text)) addExtension(text);

		// if no patterns (i.e. valid filters) found, ask users if they want to add it
		if(extensionList.getModel().getSize()==0)
		{
			int option = ChoiceDialog.showDialog(this, UIRes.K.getString("CONTINUE"), UIRes.K.getString("NO_FILE_NAME_EXTENSION_FOUND_CONTINUE"));
	        if(option!=0) return;

	        // remove previous filter
	        if(editIndex>-1 && editIndex<filters.size()) filters.remove(editIndex);
		}
		else if(extensionList.getModel().getSize()>0)
		{
			String matching = "END_WITH";
			boolean allLevel = true;
			boolean includeFolder = false;
			boolean caseSensitive = false;
			boolean exclude = true;
			ArrayList patterns = new ArrayList();

			// get model and convert contents into ArrayList
			ListModel model = extensionList.getModel();
			int numElements = model.getSize();
			for(int i=0; i<numElements; i++) patterns.add((String)model.getElementAt(i));

			if(currentFilter!=null)
			{
				currentFilter.setPath(path);
				currentFilter.setPatterns(patterns);
			}
			else
			{
				// if filter is not added to the list, don't close dialog and return
				FileFilter newFilter = new FileFilter(filterType, path, matching, allLevel, includeFolder, caseSensitive, exclude, patterns);
		  	if(!addFilter(newFilter)) return;
			}
		}

		super.closeDialog();
	}
}
