/*
 * Shows a full-width bottom sheet of games for the user to launch, built from a
 * RecentlyGameListResponse holding the first banner's games and the user's recent games. The
 * Builder gathers the data, the new-user flag, the bottom-button text and the listeners. onCreate
 * picks the titles, an optional single recommended-game card and the list contents from those
 * values. Tapping play on the card or on a list row logs a click event, launches the game through
 * ZennoRioRouter, sets hasPlayed and dismisses. When the window detaches, the dismiss listener
 * learns whether a game was launched.
 */
package com.tencent.mirora.usertask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.game.model.RecentlyGameListResponse;
import app.zennorio.session.ZennoRioRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mirora.R;

import java.util.ArrayList;
import java.util.List;

public class UfoUserGameRecordDialog extends BottomSheetDialog {

    /**
     * Created lazily on first use; the first call comes from onCreate after setContentView, so it
     * wraps the inflated layout.
     */
    private GamerViewHolder viewHelper;

    /**
     * Set by either play button and reported to the dismiss listener on detach, then cleared.
     */
    private boolean hasPlayed = false;

    private OnBottomClickListener clickListener;

    private RecentlyGameListResponse recordData;

    private String bottomButtonText;

    private boolean isNewUser;

    private OnRecordDismissListener dismissListener;

    /**
     * Only the Builder path sets this; with the public constructor it stays null and is handed
     * as-is to the list's LinearLayoutManager.
     */
    private Context context;

    public static class Builder {
        private Context context;
        private OnBottomClickListener clickListener;
        private String bottomText;
        private boolean isNewUser;
        private RecentlyGameListResponse recordData;
        private OnRecordDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNewUser(boolean newUser) {
            isNewUser = newUser;
            return this;
        }

        public Builder setBottomButton(String buttonText, OnBottomClickListener clickListener) {
            bottomText = buttonText;
            this.clickListener = clickListener;
            return this;
        }

        public Builder setRecordData(RecentlyGameListResponse data) {
            recordData = data;
            return this;
        }

        public Builder setDismissListener(OnRecordDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public UfoUserGameRecordDialog build() {
            UfoUserGameRecordDialog dialog = new UfoUserGameRecordDialog(this);
            // The dialog's window already exists after construction, so it can be adjusted before
            // show: clearing the decor padding and using MATCH_PARENT width with WRAP_CONTENT
            // height lets the sheet span the screen width and size to its content.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            return dialog;
        }
    }

    public UfoUserGameRecordDialog(@NonNull Context context) {
        super(context);
    }

    private UfoUserGameRecordDialog(Builder builder) {
        this(builder.context);
        setClickListener(builder.clickListener);
        this.bottomButtonText = builder.bottomText;
        this.isNewUser = builder.isNewUser;
        this.recordData = builder.recordData;
        this.context = builder.context;
        this.dismissListener = builder.dismissListener;
    }

    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    public void setClickListener(OnBottomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BottomSheetBehavior behavior = getBehavior();

        // Opening expanded and skipping the collapsed state means a downward drag hides the sheet
        // instead of leaving it at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);

        setContentView(R.layout.layout_user_game_record_activity);

        String mainTitle = "";
        String subTitle = "";

        List<RecentlyGameListResponse.RecentlyGameBean> bannerGameList = new ArrayList<>();
        List<RecentlyGameListResponse.RecentlyGameBean> recordGameList = new ArrayList<>();
        // Only the first banner's games are used; any null or empty level leaves the list empty
        // rather than failing.
        if (recordData != null
                && recordData.bannerList != null
                && recordData.bannerList.size() > 0
                && recordData.bannerList.get(0) != null
                && recordData.bannerList.get(0).gameList != null
                && recordData.bannerList.get(0).gameList.size() > 0) {
            bannerGameList = recordData.bannerList.get(0).gameList;
        }

        // A null response or an empty recent list keeps this empty, which the branches below treat
        // as no history.
        if (recordData != null
                && recordData.userRecentlyGameList != null
                && recordData.userRecentlyGameList.size() > 0) {
            recordGameList = recordData.userRecentlyGameList;
        }

        // Worked example: a new user with 2 banner games and 3 recent games gets the main title, a
        // card for the first banner game and the 3 recent games in the list; with only recent
        // games the recommend area gets the false flag and the subtitle is set; with neither list
        // no branch runs, so the titles stay empty and the recommend area keeps its layout
        // default.
        if (isNewUser) {
            if (bannerGameList.size() > 0 && recordGameList.size() > 0) {
                mainTitle = "为您推荐以下游戏";
                subTitle = "";
                RecentlyGameListResponse.RecentlyGameBean game = bannerGameList.get(0);
                getViewHelper()
                        .loadImageFromView(R.id.game_icon, game.getGameIcon(), 22)
                        .setText(R.id.game_name, game.getGameName())
                        .setOnClickListener(R.id.play_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Action "1" tags a launch from the top card; since this card only
                                // appears for new users, extra_info is always "1" here.
                                new EventTracker("newuser_recommend_click", "1")
                                        .addParam("game_id", String.valueOf(game.getGameId()))
                                        .addParam("action", "1")
                                        .addParam("extra_info", isNewUser? "1" : "2")
                                        .track();
                                // Set before dismiss so the value is already true when
                                // onDetachedFromWindow reports it.
                                hasPlayed = true;
                                ZennoRioRouter.openFromContext(getContext(), game.getGameId(), game.getGameType(), game.getCloudType(), 0, "");
                                dismiss();
                            }
                        })
                        .setGone(R.id.recommend_game_area, true);
            } else if (recordGameList.size() > 0) {
                mainTitle = "";
                subTitle = "最近6个月玩过的游戏";
                getViewHelper()
                        .setGone(R.id.recommend_game_area, false);
            } else if (bannerGameList.size() > 0){
                mainTitle = "";
                subTitle = "";
                getViewHelper()
                        .setGone(R.id.recommend_game_area, false);
            }
        } else {
            // Returning users get no titles and the recommend area gets the false flag; their list
            // shows the banner games.
            mainTitle = "";
            subTitle = "";
            getViewHelper()
                    .setGone(R.id.recommend_game_area, false);
        }

        // Titles are applied after the branches so every path, including the one where none
        // matched, writes both text views.
        GamerViewHolder gamerViewHolder = getViewHelper()
                .setText(R.id.main_title, mainTitle)
                .setText(R.id.sub_title, subTitle)
                .setText(R.id.bottom_btn, bottomButtonText)
                .setLayoutManager(R.id.game_record_list, new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Rows bind name and icon from each RecentlyGameBean and get their own play button,
        // following the same launch path as the top card.
        BaseQuickAdapter recordAdapter = new BaseQuickAdapter<RecentlyGameListResponse.RecentlyGameBean, GamerViewHolder>(R.layout.item_user_recommend_game) {
            @Override
            protected void convert(@NonNull GamerViewHolder helper, RecentlyGameListResponse.RecentlyGameBean item) {
                RecentlyGameListResponse.RecentlyGameBean game = item;
                helper
                        .setText(R.id.game_name, game.getGameName())
                        .loadImageFromView(R.id.game_icon, game.getGameIcon(), 22)
                        .setOnClickListener(R.id.play_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Action "2" tags a launch from a list row; extra_info separates
                                // new users ("1") from others ("2").
                                new EventTracker("newuser_recommend_click", "1")
                                        .addParam("game_id", String.valueOf(game.getGameId()))
                                        .addParam("action", "2")
                                        .addParam("extra_info", isNewUser? "1" : "2")
                                        .track();
                                hasPlayed = true;
                                ZennoRioRouter.openFromContext(UfoUserGameRecordDialog.this.getContext(), game.getGameId(), game.getGameType(), game.getCloudType(), 0, "");
                                UfoUserGameRecordDialog.this.dismiss();
                            }
                        });
            }
        };
        gamerViewHolder.setRecyclerAdapter(R.id.game_record_list, recordAdapter)
                .setOnClickListener(R.id.bottom_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The dialog passes itself and null and does not dismiss here, so
                            // closing after this tap is up to the listener.
                            clickListener.onBottomClick(UfoUserGameRecordDialog.this, null);
                        }

                    }
                })
                .setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing without a launch leaves hasPlayed false, so the dismiss listener
                        // is told no game was played.
                        dismiss();
                    }
                });
        // New users with recent games see those; everyone else sees the banner games
        recordAdapter.setNewData(isNewUser && recordGameList.size() > 0 ? recordGameList : bannerGameList);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // hasPlayed is cleared only when a listener is set, so without one the earlier value is
        // kept.
        if (dismissListener != null) {
            dismissListener.onRecordClosed(hasPlayed);
            hasPlayed = false;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnBottomClickListener {
        /**
         * The second argument is always null when called from this dialog.
         */
        void onBottomClick(UfoUserGameRecordDialog dialog, Object o);
    }

    public interface OnRecordDismissListener {
        void onRecordClosed(boolean hasGamePlayed);
    }
}
