/*
 * A full-screen permission dialog listing TitleInfo entries, each with a granted or not-granted
 * state, plus grant and ignore buttons. Callers fill the public text, list and listener fields
 * after construction and before onCreate, which picks a layout by the constructor context's
 * orientation, sizes the window and calls bindViews. PermissionAdapter is an inner class so it can
 * read the dialog's context for its state colors.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mirora.R;

import ui.page.base.TitleInfo;
import app.ui.system.ThemeUtils;
import app.ui.system.WindowUtils;
import app.text.span.GamerViewHolder;

import java.util.List;

public class ZennoRioPermissionDialog extends Dialog {

    /**
     * Static accessor the inner adapter uses to reach the dialog's stored context.
     */
    public static Context contextOf(ZennoRioPermissionDialog o) {
        return o.context;
    }

    public interface PermissionListener {
        void onAction(ZennoRioPermissionDialog dialog, Object tag);
    }

    public Context context;
    public GamerViewHolder viewHelper;

    public CharSequence tipsText;
    public CharSequence grantText;
    public CharSequence ignoreText;
    public List<TitleInfo> permissions;

    public PermissionListener grantListener;
    public PermissionListener ignoreListener;

    /**
     * Passes the context to Dialog and keeps it; fields such as the lists must be filled in
     * before onCreate runs.
     */
    protected ZennoRioPermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    /**
     * Each text is set only when non-empty, leaving the layout's own text otherwise. Both click
     * listeners are attached unconditionally, and a null permissions list gives an adapter with
     * zero items.
     */
    public final void bindViews() {
        getViewHelper()
                .setTextIf(R.id.tv_permission_tips, tipsText, !TextUtils.isEmpty(tipsText))
                .setTextIf(R.id.gtb_permission_grant, grantText, !TextUtils.isEmpty(grantText))
                .setTextIf(R.id.gtb_permission_ignore, ignoreText, !TextUtils.isEmpty(ignoreText))
                .setRecyclerAdapter(R.id.rv_permission_list, new PermissionAdapter(context, permissions))
                .setLayoutManager(R.id.rv_permission_list, new LinearLayoutManager(context))
                .setClickListenerIf(R.id.gtb_permission_grant, this::onGrantClicked, true)
                .setClickListenerIf(R.id.gtb_permission_ignore, this::onIgnoreClicked, true)
        ;
    }

    /**
     * Passes the literal tag "mTag", while the ignore button passes "high"; neither handler
     * dismisses the dialog.
     */
    private void onGrantClicked(View v) {
        if (grantListener != null) {
            grantListener.onAction(this, "mTag");
        }
    }

    private void onIgnoreClicked(View v) {
        if (ignoreListener != null) {
            ignoreListener.onAction(this, "high");
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation comes from the constructor context's configuration, not getContext(); for
        // any value other than landscape or portrait no layout is set before bindViews runs.
        switch (context.getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                setContentView(R.layout.dialog_zennorio_permission_land);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setContentView(R.layout.dialog_zennorio_permission);
                break;
            default:
                break;
        }


        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
        }

        bindViews();
    }

    @Override
    public void show() {
        // Same order as the other dialogs: not focusable across super.show(), cleared after the
        // navigation bar is hidden.
        Window window = getWindow();
        WindowUtils.setNotFocusable(window);

        super.show();

        WindowUtils.hideNavigationBar(window);
        WindowUtils.clearNotFocusable(window);
    }


    /**
     * Binds each TitleInfo's text as the permission name and reads its visible flag as the granted
     * state.
     */
    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>{

        public Context context;
        public List<TitleInfo> items;


        public class PermissionViewHolder extends RecyclerView.ViewHolder{

            public TextView nameView;
            public TextView stateView;

            public PermissionViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.item_permission);
                stateView = itemView.findViewById(R.id.item_permission_state);
            }
        }


        public PermissionAdapter(Context context, List<TitleInfo> items){
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
            // visible true shows "已授权" in gamer_color_c341, false shows "未授权" in gamer_color_c18;
            // the colors use the dialog's context, while inflation uses the adapter's own.
            holder.nameView.setText(items.get(position).text);
            holder.stateView.setTextColor(
                    items.get(position).visible ?
                            ThemeUtils.getColorCompat(contextOf(ZennoRioPermissionDialog.this), R.color.gamer_color_c341) :
                            ThemeUtils.getColorCompat(contextOf(ZennoRioPermissionDialog.this), R.color.gamer_color_c18)
            );
            holder.stateView.setText(items.get(position).visible ? "已授权" : "未授权");
        }

        @NonNull
        @Override
        public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself; parent is
            // still passed so layout params from the item XML apply.
            View v = LayoutInflater.from(context).inflate(R.layout.item_zennorio_permission, parent, false);
            return new PermissionViewHolder(v);
        }


        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return items == null ? 0 : items.size();
        }

    }


}
