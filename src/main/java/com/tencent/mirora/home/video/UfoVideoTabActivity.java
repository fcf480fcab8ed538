/*
 * Screen opened by the VideoTabDetail route that hosts a single video feed fragment in the
 * videotab container. initParam fills videoInfo and discoverInfo from the intent through
 * Router.injectParams, and setupContentView then reads those fields to decide how to build the
 * fragment. A non-empty discoverInfo takes priority. Otherwise videoInfo, if present, is parsed
 * from JSON into a VideoPlayInfoBean and handed to the fragment.
 */
package com.tencent.mirora.home.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

/**
 * Tab页视频信息流
 */

@Route(value = "mirora://native.page.VideoTabDetail", stringParams = {"videoInfo", "discoverInfo"})
public class UfoVideoTabActivity extends BaseTopBarActivity {

    @InjectParam(keys = "videoInfo")
    public String videoInfo;
    @InjectParam(keys = "discoverInfo")
    public String discoverInfo;


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public void initParam() {
        super.initParam();
        // setupContentView reads the two fields filled here, so they have to be set before it
        // runs.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // Null and the empty string both fall through to the play-info branch, so an empty
        // discoverInfo extra behaves as if it were absent.
        if (this.discoverInfo != null && this.discoverInfo.length() > 0) {
            UfoVideoBaseFragment fragment = UfoVideoBaseFragment.Companion.createWithDiscoverInfo(this.discoverInfo);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.videotab_home_layout, fragment);
            transaction.commit();
        } else {

            // Stays null when videoInfo is null or empty. The fragment is then still created, with
            // a null bean, rather than skipped.
            VideoPlayInfoBean videoInfoBean = null;
            if (videoInfo != null && videoInfo.length() > 0) {
                videoInfoBean = JsonUtil.fromJson(videoInfo, VideoPlayInfoBean.class);
            }
            // The true flag is passed for every route launch through this branch. The discoverInfo
            // branch does not pass it.
            UfoVideoBaseFragment fragment = UfoVideoBaseFragment.Companion.createWithPlayInfo(videoInfoBean, true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.videotab_home_layout, fragment);
            transaction.commit();
        }

    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View root) {
        PageViewDefaults.onEmptyWidgetInflate(this, root);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View root) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, root);
    }

}
