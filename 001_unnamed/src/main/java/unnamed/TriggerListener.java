/*
 * Each action event calls goBack on the owning trial-registration dialog, ignoring the event's
 * contents, so the source it is attached to returns to the previous screen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerListener implements ActionListener {
    /** 親登録ダイアログのフィールド */
    private final TrialRegistrationDialog owner;

    /**
     * サブクラスを初期化します。
     *
     * @param owner 親登録ダイアログのフィールド
     */
    TriggerListener(TrialRegistrationDialog owner) {
        this.owner = owner;
    }

    /**
     * アクションが実行されたとき、前の画面に戻ります。
     *
     * @param evt イベント用オブジェクト
     */
    public final void actionPerformed(ActionEvent evt) {
        owner.goBack();
    }
}
