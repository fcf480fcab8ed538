/*
 * Single-method callback that receives a credit result as a ScoreBean.
 */
package app.credit.task.notice;

import app.game.model.ScoreBean;

public interface CreditResultListener {
    void onCrediResult(ScoreBean bean);
}
