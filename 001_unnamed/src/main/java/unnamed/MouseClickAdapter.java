/*
 * Commits the owning panel's desktop list on every mouse click, whatever the button or click
 * count; only mouseClicked is overridden.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {
    /** 主処理部品のフィールド */
    private final BackupSourcePanel owner;

    /**
     * サブクラスを初期化します。
     *
     * @param owner 親クラスのフィールド
     */
    MouseClickAdapter(BackupSourcePanel owner) {
        super();

        this.owner = owner;
    }

    /**
     * マウスがクリックされたとき、一覧を再読込みします。
     *
     * @param evt イベント用オブジェクト
     */
    public final void mouseClicked(MouseEvent evt) {
        // Reads the panel's desktopList field at click time, so the panel must have created it
        // before clicks arrive.
        owner.desktopList.commit();
    }
}
