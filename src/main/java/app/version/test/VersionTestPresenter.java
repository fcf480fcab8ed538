/*
 * Contract for the presenter of a version test page: loading the page, joining recruitment,
 * agreeing and signing the secrecy agreement, querying credit score, showing task details,
 * real-name checks, launching the game and reloading. Three methods are annotated Require(1), and
 * subscribe is marked with the Loading page state.
 */
package app.version.test;

import android.content.Intent;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;
import app.game.model.GameVersionInfo;
import app.game.model.TaskBean;

public interface VersionTestPresenter extends PagePresenter
{
    @Override
    @Page(state = PageState.Loading)
    void subscribe();

    @Require(1)
    void joinRecruit(VersionDetailPresenter.ApplyCallback callback);

    @Require(1)
    void onAgreeSubmit();

    @Require(1)
    void signSecrecyAgreement();

    void queryCreditScore(VersionDetailPresenter.CreditCallback callback);

    void showTaskDetail(TaskBean task);

    void onPageResult(int requestCode, int resultCode, Intent data);

    GameVersionInfo getVersion();

    void enableCreditScoreQuery();

    void refreshOnResume();

    void clear();

    void checkRealNameAuth(boolean returnedFromAuthPage);

    void launchGame();

    void reloadVersionDetail();
}
