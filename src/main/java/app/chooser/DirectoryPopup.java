/*
 * Shows the media folders as a list inside a PopupWindow placed under a 44 dp bar below the status
 * bar. The window and its adapter are built on the first show and reused after that; each show
 * swaps in new data. The row matching selectedDir is highlighted. A tap dismisses the window and
 * then reports the tapped folder's name to the listener.
 */
package app.chooser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;

import app.image.GlideHelper;
import app.text.span.GamerViewHolder;
import app.media.MediaFolder;

import java.util.List;

/**
 * 复用弹出框
 */
public class DirectoryPopup {

    /**
     * Null until the first show; isShowing and dismiss handle that case.
     */
    public PopupWindow popupWindow;
    /**
     * The list from the latest show; onDirClick indexes into it with the adapter position.
     */
    public List<MediaFolder> folders;
    public String selectedDir;
    public DirectoryListener listener;

    public BaseQuickAdapter<MediaFolder, GamerViewHolder> dirAdapter;

    public DirectoryPopup(DirectoryListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {

        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 if that resource is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int stateBarHeight = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            stateBarHeight = context.getResources().getDimensionPixelSize(id);
        }

        return stateBarHeight;
    }

    public void show(View anchorView, List<MediaFolder> folders, String selectedDir) {

        this.folders = folders;
        this.selectedDir = selectedDir;

        // Built only once, so the anchor's context on the first call is the one kept for the
        // window.
        if (popupWindow == null) {
            initPopup(anchorView.getContext());
        }

        // The data is replaced on every call, even while the window is already visible.
        dirAdapter.setNewData(folders);

        // Placed only when not yet visible; the y offset is 44 dp converted to pixels plus the
        // status bar height.
        if (!popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.ImageChooserDirPopupAnim);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, DisplayUtil.dip2px(anchorView.getContext(), 44.0f) + getStatusBarHeight(anchorView.getContext()));
        }
    }

    public final void initPopup(Context context) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.popup_chosen_dir, null);
        final RecyclerView dirListView = (RecyclerView) rootView.findViewById(R.id.id_dir_list);
        // Full width; the height is the screen height minus 200 dp minus the status bar.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.SCREEN_HEIGHT() - DisplayUtil.DP2PX(200.0f) - getStatusBarHeight(context));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                0)); // 这个背景决定了是否能点击外部关闭PopupWindow
        popupWindow.setOutsideTouchable(true);
        // Runs for every dismissal, including outside taps and the dismiss in onDirClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        dirListView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        dirListView.setLayoutManager(layoutManager);
        dirListView.setItemAnimator(new DefaultItemAnimator());
        dirAdapter = new BaseQuickAdapter<MediaFolder, GamerViewHolder>(R.layout.item_chooser_dir) {
            @Override
            public void convert(GamerViewHolder helper, MediaFolder item) {
                // Sets the folder name and item count, and chooses the background colour by
                // comparing each row's name with selectedDir, so selectedDir must not be null.
                helper.setTextIf(R.id.id_tv_dirname, item.name, true)
                        .setTextIf(R.id.id_tv_count, "(" + item.items.size() + "个" + ")", true)
                        .setBackgroundColor(R.id.id_rl_layout, helper.getItemView().getResources().getColor(selectedDir.equals(item.name) ? R.color.gu_color_223 : R.color.gu_color_224));

                final ImageView imageView = (ImageView) helper.getView(R.id.id_iv_thumbnail);
                imageView.getContext();

                // The thumbnail is the folder's first item, loaded at 200 by 200.
                GlideHelper.getRequestManager(mContext).load(item.items.get(0).uri)
                        .override(200, 200)
                        .into(imageView);
            }
        };
        dirListView.setAdapter(dirAdapter);
        dirAdapter.setOnItemClickListener((adapter, view, position) -> onDirClick(adapter, view, position));
    }

    private void onDirClick(BaseQuickAdapter adapter, View view, int position) {

        // Dismisses first, so the listener's onDismiss fires before onDirSelected.
        dismiss();
        // The window is already dismissed, so a position past the list end simply reports nothing.
        if (position < folders.size()) {
            // Keeping the chosen name means the next show highlights it even if the caller passes
            // no update.
            selectedDir = folders.get(position).name;
            if (listener != null) {
                listener.onDirSelected(selectedDir);
            }
        }
    }

    /**
     * Does nothing if the window was never created.
     */
    public void dismiss() {

        if (popupWindow != null) {

            popupWindow.dismiss();
        }
    }

    public interface DirectoryListener {

        void onDirSelected(String selectedDir);

        void onDismiss();
    }


}
