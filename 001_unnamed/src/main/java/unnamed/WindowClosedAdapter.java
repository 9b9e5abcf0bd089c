/*
 * Refreshes the filter dialog's table when a watched window closes, using the owning
 * AddFilterListener to reach the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosedAdapter extends WindowAdapter {
    /**
     * 主処理部品のフィールド
     */
    private final AddFilterListener owner;

    /**
     * サブクラスを初期化します。
     *
     * @param owner 親クラスのフィールド
     */
    WindowClosedAdapter(AddFilterListener owner) {
        super();

        this.owner = owner;
    }

    /**
     * ダイアログが閉じられたときの処理。
     *
     * @param evt ウィンドウイベント用オブジェクト
     */
    public final void windowClosed(WindowEvent evt) {
        // The dialog is fetched from the owner at close time rather than stored, so whichever
        // dialog the owner holds then is refreshed.
        BackupFilterDialog dlg = AddFilterListener.getDialog(owner);

        dlg.refreshTable();
    }
}
