/*
 * Reloads the owning restore-log dialog's pages whenever an item selection changes; the event's
 * details are ignored and the dialog is fixed at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
    /** 主処理部品のフィールド */
    private final RestoreLogDialog owner;

    /**
     * サブクラスを初期化します。
     *
     * @param owner 親クラスのフィールド
     */
    ItemChangeListener(RestoreLogDialog owner) {
        super();

        this.owner = owner;
    }

    /**
     * アイテムの選択状態が変化したとき、一覧を更新します。
     *
     * @param evt イベント用オブジェクト
     */
    public final void itemStateChanged(ItemEvent evt) {
        // Item listeners are called for both selection and deselection, so each toggle triggers a
        // reload.
        owner.reloadPages();
    }
}
