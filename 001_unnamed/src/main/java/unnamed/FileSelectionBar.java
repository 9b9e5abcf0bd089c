package unnamed;

import java.util.ArrayList;

/**
 * This check box shows the current selection status of a file or a group of files
 */
class FileSelectionBar extends TriStateCheckBox
{
    /**
     * arraylist - either currently selected file or a list of currently selected files
     */
    ArrayList items;

    /**
     * parent object - BackupSourcePanel
     * it used as a command object, delegate to it to populate file selection to the file selection model
     */
    private final BackupSourcePanel parent;


    public FileSelectionBar(BackupSourcePanel parent)
    {
        super();
        this.parent = parent;
        applyColors();
    }

    /**
     * apply branding settings
     */
    private final void applyColors()
    {
        ThemeParser tp = IconImages.getBrandConfig();

        if (tp == null)
        {
            return;
        }
        setDarkShadowColor(tp.getTitledComponentBorder());
        setForeground(tp.getTitledComponentText());
    }

    public final void commit()
    {
        if (items == null ||
            items.size() <= 0 )
        {
            return;
        }
        for (int i = 0; i < items.size(); i++)
        {
            Object obj = items.get(i);
            if (obj instanceof String &&
                !"".equals((String) obj))
            {
                if (getState() == 0)
                {
                    // include
                    parent.selection.includePath((String) obj);
                }
                else
                {
                    // exclude
                    parent.selection.excludePath((String) obj);
                }
            }
        }

        // update state
        updateState();
    }

    private final int classify(String key)
    {
        boolean bIncludes = parent.selection.hasIncludedChildPath(key);
        boolean bExcludes = parent.selection.isIncludedPath(key);
        if (bIncludes)
        {
            if (bExcludes)
            {
                // included and excluded
                return 3;
            }
            else
            {
                // included only
                return 2;
            }
        }
        else
        {
            if (bExcludes)
            {
                // excluded only
                return 1;
            }
            else
            {
                // neither included nor excluded
                return 0;
            }
        }
    }

    public final void setItems(ArrayList items)
    {
        if (items == null ||
            items.size() <= 0 )
        {
            return;
        }
        this.items = items;

        // update state
        updateState();
    }

    public final void updateState()
    {
        if (items == null ||
            items.size() <= 0 )
        {
            // default
            setState(0);
            return;
        }

        int classifier = -1;
        for (int i = 0; i < items.size(); i++)
        {
            Object obj = items.get(i);
            if (obj instanceof String)
            {
                if ("".equals((String) obj))
                {
                    continue;
                }
                if (classifier == -1)
                {
                    classifier = classify((String) obj);
                }
                else
                {
                    int tmpClassifier = classify((String) obj);
                    if ( (tmpClassifier != classifier) ||
                        (tmpClassifier == 3) )
                    {
                        classifier = 2;
                    }
                }
            }
        }
        setState(classifier);
    }
}
