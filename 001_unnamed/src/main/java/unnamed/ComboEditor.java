package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Text field editor of the editable "keep deleted files" combo box; the
 * dialog gives its text field a digits-only document.
 */
class ComboEditor extends BasicComboBoxEditor
{
  private final BackupSettingsDialog owner;

  ComboEditor(BackupSettingsDialog owner)
  {
    super();
    this.owner = owner;
  }
}
