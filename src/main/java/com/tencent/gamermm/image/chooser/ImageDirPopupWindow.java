/*
 * Shows the folder list as a popup under the top bar, highlights the current folder, and reports
 * the picked folder name and each dismissal through OnImageDirListener. The window and its adapter
 * are built on the first show and reused afterwards. Each show replaces the list and the current
 * name before displaying.
 */
package com.tencent.gamermm.image.chooser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.image.ImageDirWrapperBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;

import java.util.List;

public class ImageDirPopupWindow {

    private PopupWindow mDirPopupWindow;
    private List<ImageDirWrapperBean> mDirs;
    private String mCurChosenDir;

    private BaseQuickAdapter<ImageDirWrapperBean, GamerViewHolder> mAdapter;

    private OnImageDirListener mListener;

    ImageDirPopupWindow(OnImageDirListener listener) {
        mListener = listener;
    }

    private void create(final Context ctx) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.popup_chosen_dir, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.id_dir_list);

        //配置pop
        mDirPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.SCREEN_HEIGHT() - DisplayUtil.DP2PX(200) - getStateBatSize(ctx));
        mDirPopupWindow.setFocusable(true);
        // A transparent background together with outside touch lets a tap outside close the popup,
        // which also reaches onPopupWindowDismiss.
        mDirPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mDirPopupWindow.setOutsideTouchable(true);
        mDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onPopupWindowDismiss();
                }
            }
        });


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BaseQuickAdapter<ImageDirWrapperBean, GamerViewHolder>(R.layout.item_chooser_dir) {
            @Override
            protected void convert(GamerViewHolder helper, ImageDirWrapperBean item) {
                // The thumbnail is the first item's path as a file URI, and the row gets the
                // highlight colour when its name equals mCurChosenDir.
                helper.displayImage(R.id.id_iv_thumbnail, "file://" + item.imageList.get(0).path)
                        .setTextIfMatch(R.id.id_tv_dirname, item.name, true)
                        .setTextIfMatch(R.id.id_tv_count, "(" + item.imageList.size() + "个)", true)
                        .setBackgroundColor(R.id.id_rl_layout, helper.getRootView().getResources().getColor((mCurChosenDir.equals(item.name)) ? R.color.gu_color_223 : R.color.gu_color_224));
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes on any click; the position check guards against a click beyond
                // the current list.
                ImageDirPopupWindow.this.dismiss();
                if (position < mDirs.size()) {

                    mCurChosenDir = mDirs.get(position).name;

                    if (mListener != null) {
                        mListener.onImageDirChoose(mDirs.get(position).name);
                    }
                }
            }
        });

    }


    void show(View v, List<ImageDirWrapperBean> dirs, String curChosenDir) {

        mDirs = dirs;
        mCurChosenDir = curChosenDir;

        if (mDirPopupWindow == null) {
            create(v.getContext());
        }

        // The list is replaced on every show, even when the window is already open.
        mAdapter.setNewData(mDirs);

        //show
        if (!mDirPopupWindow.isShowing()) {
            mDirPopupWindow.setAnimationStyle(R.style.ImageChooserDirPopupAnim);
            // Placed at the left edge, 44 dp plus the status bar height from the top.
            mDirPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, DisplayUtil.dip2px(v.getContext(), 44) + getStateBatSize(v.getContext()));
        }
    }

    void dismiss() {
        if (mDirPopupWindow != null) {
            mDirPopupWindow.dismiss();
        }
    }

    boolean isShowing() {
        return mDirPopupWindow != null && mDirPopupWindow.isShowing();
    }

    public static int getStateBatSize(Context ctx) {
        int result = 0;
        // Reads the platform status_bar_height dimension; returns 0 when no such resource exists.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    interface OnImageDirListener {
        void onImageDirChoose(String dirName);

        void onPopupWindowDismiss();
    }
}
