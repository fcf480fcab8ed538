/*
 * Shows the logged-in user's remaining play time and a list of last week's game records, or a
 * login area when no user is logged in. loadData checks the user and fires two independent
 * requests; their callbacks fill the time text and rebuild the card list. A user-status listener
 * registered in loadData re-runs loadData on login and updates the time text on refresh. The
 * listener is removed in onDestroy. The login button opens the QR login activity; the page reloads
 * only when that login reports success through the listener.
 */
package com.tencent.mirora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.open.androidtvwidget.view.LinearMainLayout;
import com.tencent.gamereva.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.widget.GameTimeRecordCard;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.GameRecordInfo;
import com.tencent.gamerevacommon.bussiness.user.model.GameRecordInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.StringUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户游戏时长/游戏记录Fragment
 */
public class GameTimeRecordFragment extends GmMcBaseFrament {
    private static final String TAG = "GameTimeRecordFragment";

    private TextView mRemainderTime;//剩余时长文本
    private LinearMainLayout mAreaCard;//时长卡片区
    private View mAreaLogin;//登录
    private UfoTvButton mBtnLogin;
    private ScrollView mScollView;

    @Override
    protected int provideLayoutId() {
        return R.layout.game_record_page;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void initParam() {
        loadData();
        mBtnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent = new Intent(getActivity(), GmMcQRCodeActivity.class);
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mRemainderTime = view.findViewById(R.id.remainder);
        mAreaLogin = view.findViewById(R.id.id_area_login);
        mBtnLogin = view.findViewById(R.id.id_btn_login);
        mAreaCard = view.findViewById(R.id.id_area_card);
        mScollView = view.findViewById(R.id.id_scroll);
    }

    @Override
    protected void afterActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Called again on each login success, so the listener is added every time. Cards replace any
     * shown before, so a repeated successful load does not duplicate them.
     */
    private void loadData() {
        // The listener is removed only once, in onDestroy.
        UserModule.getInstance().addListener(mUserStatusListener);
        // Logged in means a non-null user with a non-empty id and key; anything else takes the
        // not-logged-in branch.
        User user = UserModule.getInstance().getUser();
        //已登录
        if (user != null &&
                !TextUtils.isEmpty(user.getUserId()) &&
                !TextUtils.isEmpty(user.getKey())) {

            //请求时长
            UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
                @Override
                public void onSuccess(@Nullable GetUserPlayTimeResp resp) {
                    // A null response or result leaves the time view as it was.
                    if (resp == null || resp.getResult() == null) {
                        return;
                    }
                    // The text is set even when no current user exists, but the view is made
                    // visible only when one does.
                    mRemainderTime.setText(StringUtils.toString(resp.getResult().getSeconds()));
                    //更新用户时长
                    User currentUser = UserModule.getInstance().getUser();
                    if (currentUser != null) {
                        // The fetched seconds are copied onto the cached User so other readers of
                        // UserModule see the same remaining time.
                        currentUser.setRestGameTime(resp.getResult().getSeconds());
                        mRemainderTime.setVisibility(View.VISIBLE);
                    }
                }

                // A failed time request leaves the text and its visibility unchanged.
                @Override
                public void onError(Error error) {
                }

            });

            UserRequest.getInstance().getUserLastWeekPlayList(new ITVCallBack<GameRecordInfoResp>() {
                @Override
                public void onSuccess(@Nullable GameRecordInfoResp resp) {
                    if (resp == null || resp.getResult() == null) {
                        return;
                    }

                    // The list is shown and the login area hidden only after a non-null result
                    // arrives. A failure or null result leaves the previous visibility in place.
                    mScollView.setVisibility(View.VISIBLE);
                    mAreaLogin.setVisibility(View.GONE);

                    if (resp != null) {
                        mAreaCard.removeAllViews();
                        // getRows() must be non-null, since addCards iterates it directly. An
                        // empty list just leaves the container cleared.
                        addCards(mAreaCard, resp.getResult().getRows());
                    }
                }

                @Override
                public void onError(Error error) {
                    // Only the failure is logged; the card area keeps whatever it showed before.
                    UfoLog.d(TAG, "GameRecordPage/getUserLastYearPlayList onError: " + error);
                }
            });
        } else {
            //未登录
            mAreaLogin.setVisibility(View.VISIBLE);
            // The card container is not cleared here; it is only hidden together with the scroll
            // view.
            mRemainderTime.setVisibility(View.GONE);
            mScollView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one GameTimeRecordCard per record, in list order, and then appends them all to the
     * container. Each card is made clickable and focusable so TV focus can move onto it. Each is
     * also set to take its drawable state from its parent, and gets a bottom margin of the h_30
     * dimension as spacing. For example, three records produce three stacked full-width cards.
     */
    private void addCards(LinearLayout container, List<GameRecordInfo> cardInfoList) {

        List<View> cardViewList = new ArrayList<>();
        for (GameRecordInfo info : cardInfoList) {
            View cardView = new GameTimeRecordCard(getActivity());
            ((GameTimeRecordCard) cardView).setInfo(info);
            cardView.setClickable(true);
            cardView.setFocusable(true);
            cardView.setDuplicateParentStateEnabled(true);

            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardParams.bottomMargin = (int) getResources().getDimension(R.dimen.h_30);
            cardView.setLayoutParams(cardParams);
            cardViewList.add(cardView);
        }
        for (int i = 0; i < cardViewList.size(); i++)
            container.addView(cardViewList.get(i));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracking event with action "1" is sent on every resume; it does not depend on the
        // login state.
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "1")
                .track();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that loadData added, so UserModule stops calling into this
        // destroyed fragment.
        UserModule.getInstance().removeListener(mUserStatusListener);
    }

    /**
     * UserModule calls back into this fragment through this listener. onUserPlayTimeRefresh writes
     * the pushed time straight into the view without a request. onLoginSuccess re-runs the full
     * loadData, which fetches both the time and the records.
     */
    private IUserStatusListener mUserStatusListener = new IUserStatusListener() {
        @Override
        public void onUserPlayTimeRefresh(int restTime) {
            //更新用户时长
            mRemainderTime.setText(StringUtils.toString(restTime));
            //展示剩余时长
            mRemainderTime.setVisibility(View.VISIBLE);
            // The login area is hidden as soon as a time value arrives, even before the record
            // list loads.
            mAreaLogin.setVisibility(View.GONE);
        }

        @Override
        public void onLoginSuccess() {
            loadData();
        }
    };
}
