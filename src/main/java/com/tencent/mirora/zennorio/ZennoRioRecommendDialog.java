/*
 * Shows a recommendation dialog with a title, a notice, an offline button, a keep-play button and
 * a grid of at most three games. The dialog is configured through a Builder whose fields the
 * Builder constructor copies into the dialog, and onCreate reads them to bind the views. Views
 * with empty text are hidden. Button clicks go to their listener or dismiss the dialog when none
 * is set, while a notice click with no listener does nothing. onCreate builds a list adapter that
 * loads each game's icon and name and forwards item clicks, then hands it the games last.
 */
package com.tencent.mirora.zennorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.mirora.R;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.shared.base.common.log.core.Logger;
import app.shared.ui.widget.holder.GameLibraryViewHolder;
import app.shared.ui.widget.list.recycler.adapter.SimpleListAdapter;

import java.util.List;

public class ZennoRioRecommendDialog extends SafeDialog {

    public interface ButtonClickListener {
        void onClick2(ZennoRioRecommendDialog dialog, Object payload);
    }

    public interface NoticeClickListener {
        void onNoticeClick(ZennoRioRecommendDialog dialog, View view);
    }

    public interface GameClickListener {
        void onGameClick(Dialog dialog, V1Banner.Item.Game game);
    }

    public static class Builder {

        public Context context;
        public CharSequence title;
        public CharSequence offlineButtonText;
        public CharSequence keepPlayText;
        public CharSequence noticeText;
        public List<V1Banner.Item.Game> games;

        public ButtonClickListener onOfflineClickListener;
        public ButtonClickListener onKeepPlayClickListener;
        public NoticeClickListener onNoticeClickListener;
        public GameClickListener onGameClickListener;
        public Object payload;

        public int noticeColor;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public boolean showCloseIcon;
        public int spanCount;
        public boolean backgroundEnabled;


        /**
         * By default the dialog can be cancelled, including by an outside touch, and has no close
         * icon; noticeColor holds a color resource id, resolved in onCreate.
         */
        public Builder(Context context) {
            noticeColor = 2131099766;
            cancelable = true;
            showCloseIcon = false;

            canceledOnTouchOutside = true;
            this.context = context;

        }

        public ZennoRioRecommendDialog build() {
            return new ZennoRioRecommendDialog(this);
        }

        public Builder setShowCloseIcon(boolean show) {
            showCloseIcon = show;
            return this;
        }

        /**
         * Keeps at most three games and sets spanCount to match. An empty list gives spanCount 0,
         * for which the dialog's grid uses one column, and games must not be null.
         */
        public Builder setGames(List<V1Banner.Item.Game> games, GameClickListener clickListener) {
            // Example: five games keep the first three with spanCount 3, and two games give
            // spanCount 2. subList returns a view backed by the caller's list.
            if (games.size() > 3) {
                games = games.subList(0, 3);
                spanCount = 3;
            } else {
                spanCount = games.size();
            }
            this.games = games;
            onGameClickListener = clickListener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setOfflineButton(CharSequence offlineText, ButtonClickListener listener) {
            this.offlineButtonText = offlineText;
            onOfflineClickListener = listener;
            return this;
        }

        public Builder setOnNoticeClickListener(NoticeClickListener listener) {
            this.onNoticeClickListener = listener;
            return this;
        }

        public Builder setKeepPlayText(CharSequence text) {
            this.keepPlayText = text;
            return this;
        }

        public Builder setBackgroundEnabled(boolean enable) {
            backgroundEnabled = enable;
            return this;
        }

    }

    private final static String TAG = "ufo";
    public Context context;

    public CharSequence offlineTitle;
    public CharSequence noticeText;
    public CharSequence offlineButtonText;
    public CharSequence keepPlayText;
    public List<V1Banner.Item.Game> games;

    public Object payload;

    public int noticeColor;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public int spanCount;
    public boolean backgroundEnabled;

    public ButtonClickListener onOfflineClickListener;
    public ButtonClickListener onKeepPlayClickListener;
    public NoticeClickListener onNoticeClickListener;
    public GameClickListener onGameClickListener;

    public SimpleListAdapter<V1Banner.Item.Game, GameLibraryViewHolder> gameAdapter;


    /**
     * The second argument is a theme resource id passed to SafeDialog.
     */
    public ZennoRioRecommendDialog(Context context) {
        super(context, 2131886339);
        Logger.info(TAG, "ZennoRioRecommendDialog context: " + context);
    }

    public ZennoRioRecommendDialog(Builder builder) {
        this(builder.context);
        context = builder.context;
        offlineTitle = builder.title;
        noticeText = builder.noticeText;
        noticeColor = builder.noticeColor;
        games = builder.games;
        offlineButtonText = builder.offlineButtonText;
        keepPlayText = builder.keepPlayText;
        cancelable = builder.cancelable;
        backgroundEnabled = builder.backgroundEnabled;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        payload = builder.payload;
        boolean showCloseIcon = builder.showCloseIcon;

        spanCount = builder.spanCount;
        setOnOfflineClickListener(builder.onOfflineClickListener);
        setOnKeepPlayClickListener(builder.onKeepPlayClickListener);
        setOnNoticeClickListener(builder.onNoticeClickListener);
        setOnGameClickListener(builder.onGameClickListener);

        // An Activity context becomes the owner activity, which the game adapter prefers as its
        // image-loading context.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558566);

        // Only the gravity is set to center; when there is no window, this call does nothing.
        centerWindow(0, 0);

        GameLibraryViewHolder holder = getViewHolder();

        holder.setTextAndShow(R.id.offline_title, offlineTitle, !TextUtils.isEmpty(offlineTitle));
        holder.setTextAndShow(R.id.game_notice_text, noticeText, !TextUtils.isEmpty(noticeText));
        holder.setTextAndShow(R.id.game_offline_button, offlineButtonText, !TextUtils.isEmpty(offlineButtonText));
        holder.setTextAndShow(R.id.keep_play, keepPlayText, !TextUtils.isEmpty(keepPlayText));
        holder.bindTextColor(R.id.game_notice_text, ContextCompat.getColor(getContext(), noticeColor));
        holder.bindStateBackground(R.id.dialog_background, 2131624234, 2131624234, backgroundEnabled);
        // GridLayoutManager needs at least one span, so the lower bound of 1 covers an empty game
        // list.
        holder.bindLayoutManager(R.id.list_games, new GridLayoutManager(context, Math.max(1, spanCount), GridLayoutManager.VERTICAL, false));
        holder.bindAdapter(R.id.list_games, gameAdapter = new SimpleListAdapter<V1Banner.Item.Game, GameLibraryViewHolder>(2131558710) {
            @Override
            public void convert(GameLibraryViewHolder helper, V1Banner.Item.Game game) {
                // Icons load with the owner activity when there is one, otherwise with the
                // dialog's context, at a corner radius of 22.
                helper.loadRoundedImageWithContext(ZennoRioRecommendDialog.this.getOwnerActivity() != null
                        ? ZennoRioRecommendDialog.this.getOwnerActivity() : ZennoRioRecommendDialog.this.getContext(),
                        R.id.game_icon, game.szGameIcon, 22);
                helper.bindText(R.id.game_title, game.szGameName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGameClickListener.onGameClick(ZennoRioRecommendDialog.this, game);
                    }
                });
            }
        });

        holder.bindClick(R.id.game_offline_button, this::onOfflineClick, true);
        holder.bindClick(R.id.keep_play, this::onKeepPlayClick, true);
        holder.bindClick(R.id.game_notice_text, this::onNoticeClick, true);
        holder.showOrHide(R.id.game_notice_text, !TextUtils.isEmpty(noticeText));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The games are handed over only after the adapter is attached to the list.
        gameAdapter.setNewData(games);
    }

    public final void centerWindow(int w, int h) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
    }

    private void onOfflineClick(View view) {
        if (onOfflineClickListener != null) {
            onOfflineClickListener.onClick2(this, payload);
        } else {
            dismiss();
        }
    }

    private void onKeepPlayClick(View view) {
        if (onKeepPlayClickListener != null) {
            onKeepPlayClickListener.onClick2(this, payload);
        } else {
            dismiss();
        }
    }

    private void onNoticeClick(View view) {
        if (onNoticeClickListener != null) {
            // The notice TextView itself is passed to the listener, and nothing dismisses the
            // dialog on this path.
            onNoticeClickListener.onNoticeClick(this, getViewHolder().findView(R.id.game_notice_text));
        }
    }

    /**
     * The click handlers read these fields at click time, so listeners replaced after building
     * still take effect.
     */
    public void setOnOfflineClickListener(ButtonClickListener onOfflineClickListener) {
        this.onOfflineClickListener = onOfflineClickListener;
    }

    public void setOnKeepPlayClickListener(ButtonClickListener onKeepPlayClickListener) {
        this.onKeepPlayClickListener = onKeepPlayClickListener;
    }

    public void setOnNoticeClickListener(NoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    public void setOnGameClickListener(GameClickListener onGameClickListener) {
        this.onGameClickListener = onGameClickListener;
    }


}
