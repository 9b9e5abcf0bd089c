package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 選択されたノードをリセットするアクションです。
 */
class ExecuteAction extends AbstractAction {
    /** 主クラスのフィールド */
    private final BackupSourceDialog2 owner;

    /**
     * サブクラスを初期化します。
     *
     * @param owner 親クラスのフィールド
     * @param label アクション名
     */
    ExecuteAction(BackupSourceDialog2 owner, String label) {
        super(label);

        this.owner = owner;
    }

    /**
     * 選択されたノードをリセットします。
     *
     * @param evt イベント用オブジェクト
     */
    public final void actionPerformed(ActionEvent evt) {
        owner.resetNode( owner.selectGroup.getSelectedNode() );
    }
}
