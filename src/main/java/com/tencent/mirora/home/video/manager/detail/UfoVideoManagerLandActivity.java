/*
 * Landscape detail screen for one or more highlight videos, shown through a
 * UfoVideoManagerBaseFragment. start and startWithList put a serializable list under managerBeans
 * and an index under position, and setupContentView reads both back. If the list is missing or
 * empty, it falls back to recordInfo, parsed as a JSON VideoManagerBean. If that leaves no video
 * either, the activity finishes. Permission results are forwarded to EasyPermissions.
 */
package com.tencent.mirora.home.video.manager.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoManagerBean;

import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

import java.util.ArrayList;

/**
 * 精彩时刻列表详情
 */
@Route(value = "mirora://native.page.VideoManagerLandDetail", stringParams = {"recordInfo"})
public class UfoVideoManagerLandActivity extends BaseTopBarActivity {

    // Assigned only when setupContentView has at least one video. It stays null after the early
    // finish.
    public UfoVideoManagerBaseFragment detailFragment;

    @InjectParam(keys = "recordInfo")
    public String recordInfo;


    // Wraps a single bean into a one-element list opened at index 0. A null bean opens nothing.
    public static void start(Context context, VideoManagerBean videoBean) {
        if (videoBean == null) {
            return;
        }

        ArrayList<VideoManagerBean> listVideos = new ArrayList<>();
        listVideos.add(videoBean);
        startWithList(context, listVideos, 0);
    }

    public static void startWithList(Context context, ArrayList<VideoManagerBean> listVideos, int position) {
        // A null or empty list starts nothing, so this method never launches the detail screen
        // with zero videos.
        if (listVideos != null && listVideos.size() != 0) {
            Intent intent = new Intent(context, UfoVideoManagerLandActivity.class);
            // The list travels as a Serializable extra, so every VideoManagerBean in it must be
            // serializable for the intent to carry it.
            intent.putExtra("managerBeans", listVideos);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    @Override
    public void initParam() {
        super.initParam();
    }


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }

    @Override
    public void setupContentView() {
        ArrayList<VideoManagerBean> managerVideos = (ArrayList<VideoManagerBean>) getIntent().getSerializableExtra("managerBeans");
        int videoPosition = getIntent().getIntExtra("position", 0);
        // Fallback for a route launch. With no managerBeans, a non-null recordInfo is parsed into
        // a single-entry list. For example, no extras plus a recordInfo gives a list of one, read
        // at position 0.
        if (managerVideos == null || managerVideos.size() == 0) {
            if (recordInfo != null) {
                if (managerVideos == null) {
                    managerVideos = new ArrayList<>();
                }
                managerVideos.add(JsonUtil.fromJson(recordInfo, VideoManagerBean.class));
            }
        }

        // Re-checked after the fallback. With neither source, the screen closes without adding a
        // fragment.
        if (managerVideos == null || managerVideos.size() == 0) {
            finish();
            return;
        }

        // The position read above goes to the fragment as given, alongside the list.
        detailFragment = UfoVideoManagerBaseFragment.Companion.newInstance(managerVideos, videoPosition);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.videotab_home_layout, detailFragment);
        transaction.commit();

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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to the callbacks registered for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
