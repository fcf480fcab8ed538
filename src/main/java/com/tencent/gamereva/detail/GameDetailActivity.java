/*
 * Activity for one game's detail page, reached through the two web URL patterns or the custom
 * scheme listed in its route. Route and Intent parameters land in the @InjectParam fields during
 * initParam. setupContentView then builds a GameDetailBaseFragment from gameId and places it in
 * the layout's container. The activity also acts as a FloatWindowManager.ParamSupplier, handing
 * over gameId, the play type and the fragment's game as an Object array.
 */
package com.tencent.gamereva.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamereva.R;

import app.gamedetail.GameDetailBaseFragment;
import app.floatwindow.FloatWindowManager;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(
        value = {
                "https://m.gamer.qq.com/v2/store/game/:gameId",
                "https://m.gamer.qq.com/v2/recommend/detail/:gameId",
                "mirora://native.page.GameDetailPageActivity",
        },
        longParams = {
                "gameId"
        },
        intParams = {
                "ufo_play_type",
                "enable_auto_login"
        },
        stringParams = {
               "page_source",
               "launch_url"
        },
        booleanParams = {
                "scroll_to_top",
                "cloud_game_auto_play"
        }

)
public class GameDetailActivity extends BaseTopBarActivity implements FloatWindowManager.ParamSupplier<Object[]> {

    @InjectParam(keys = "gameId")
    public long gameId;

    // Kept as 2 when the launch carries no "ufo_play_type".
    @InjectParam(keys = "ufo_play_type")
    public int ufoPlayType = 2;

    @InjectParam(keys = "enable_auto_login")
    public int enableAutoLogin;

    @InjectParam(keys = "page_source")
    public String pageSource;

    @InjectParam(keys = "scroll_to_top")
    public boolean scrollToTop;

    @InjectParam(keys = "launch_url")
    public String launchUrl;

    @InjectParam(keys = "cloud_game_auto_play")
    public boolean zennoRioAutoPlay;

    // Stays null until setupContentView runs, so get() can be called before the fragment exists.
    public GameDetailBaseFragment fragment;

    @Override
    public Object[] get() {
        // The element order is fixed at gameId, ufoPlayType, then the game. The third element is
        // null while fragment is unset.
        return new Object[]{
            gameId,
            ufoPlayType,
            fragment != null ? fragment.getGame() : null
        };
    }

    @Override
    public void initParam() {
        super.initParam();
        // Runs after the base class's own initParam and fills the annotated fields.
        // setupContentView reads gameId, so this must have run first for the fragment to receive
        // the routed id.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        fragment = GameDetailBaseFragment.Companion.newInstance(gameId);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so it holds only this detail
        // fragment.
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public boolean enableFullScreen() {
        return false;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }
}
