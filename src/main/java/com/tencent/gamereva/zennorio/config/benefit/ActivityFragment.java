/*
 * Shows a game's activity banners and gifts as a paged list and drives gift claiming and role
 * binding around it. The game config arrives through the fragment arguments, and its game id,
 * activity list and gift info feed each presenter load: first with isMore false, then true on
 * load-more. Gift taps open a claim dialog that needs a login and a bound role, whose name and
 * partition the presenter pushes back through setRoleInfo. Role binding runs in a web page, and
 * its result returns as JSON on H5BizLiveData. The fragment filters that data for its own game and
 * answers with a failure or success dialog.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.gamereva.home.ufohome.UfoAttentionH5GiftDataBean;
import com.tencent.gamereva.home.ufohome.UfoAttentionH5GiftRoleInfoBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.web.H5BizNotification;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.FocusGameBindingTipsDialog;
import com.tencent.gamermm.ui.widget.dialog.FocusGameGetGiftDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.web.H5BizLiveData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ActivityFragment extends GamerListFragment<ActivityMultiItem, GamerViewHolder> implements ActivityContract.View {
    private static final String TAG = "ActivityFragment";

    /**
     * Game id taken from the config in setupContentView. It scopes the H5 bind-result filter, the
     * stored role key, and the load and bind calls.
     */
    private long mGameId;
    private GamePlayConfigBean mConfigBean;

    /**
     * Name and partition of the bound role, set only through setRoleInfo. An empty name makes the
     * claim button refuse with a toast and blanks the role line in the gift dialog.
     */
    private String mRoleName;
    private String mRolePartitionName;
    private RecyclerView rv;

    /**
     * Stores the config as a Serializable under the gameConfig key, which setupContentView reads
     * back. Without it the fragment skips its listener and observer setup.
     */
    public static ActivityFragment newInstance(GamePlayConfigBean configBean) {
        Bundle args = new Bundle();
        args.putSerializable("gameConfig", configBean);
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Built in connectMVP. Every presenter call here goes through queryPresenter, so the delegate
     * must be connected before data loads or buttons are used.
     */
    GamerMvpDelegate<UfoModel, ActivityContract.View, ActivityContract.Presenter> mMvpDelegate;

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }


    /**
     * A space (32) becomes 12288, any other char below 127 is shifted up by 65248, and the rest
     * are kept. For example 'A' (65) becomes 65313, while Chinese text passes through unchanged.
     * The input must not be null.
     */
    public static String ToSBC(String input) {
        //半角转全角：
        char[] charArr = input.toCharArray();
        for (int i = 0; i < charArr.length; i++) {
            if (charArr[i] == 32) {
                charArr[i] = (char) 12288;
            } else if (charArr[i] < 127) {
                charArr[i] += 65248;
            }
        }
        return new String(charArr);
    }


    @Override
    protected void setupContentView() {
        super.setupContentView();
        // Without a config argument the method stops here, so no gift listener or H5 observer is
        // installed and mConfigBean stays null.
        if (getArguments() == null || getArguments().get("gameConfig") == null) {
            return;
        }
        mConfigBean = (GamePlayConfigBean) getArguments().get("gameConfig");
        mGameId = mConfigBean.iGameID;


        // The adapter cast below holds because createListAdapter builds an ActivityAdapter. Its
        // gift provider receives the listener, which opens a claim dialog for each tapped gift.
        rv = getRecyclerView();
        ((ActivityAdapter) getAdapter()).setOnGiftClickListener(new ActivityAdapter.OnGiftClickListener() {
            @Override
            public void onItemButtonClick(View view, GiftListBean.GiftBean data, int position) {
                // The role line reads name | partition once a role name is known, and is empty
                // otherwise. The main button label comes from getButtonText.
                new FocusGameGetGiftDialog.Builder(getContext())
                        .setMainTitle(data.name)
                        .setIcon(data.icon)
                        .setContent(data.content)
                        .setDesc(data.conditionDesc)
                        .setRoleInfo(StringUtil.isEmpty(mRoleName) ? "" : mRoleName + " | " + mRolePartitionName)
                        .setMainButtonClick(getButtonText(data.status), new FocusGameGetGiftDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(FocusGameGetGiftDialog dialog, Object o) {
                                // Claiming needs a login, a status of 0 and a bound role. A
                                // logged-out user is sent to the login page, and any other status
                                // does nothing and leaves the dialog open.
                                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                                    if (data.status == 0) {
                                        if (StringUtil.notEmpty(mRoleName)) {
                                            // The dialog closes only after a claim is sent; the
                                            // missing-role case keeps it open so the user can
                                            // change role.
                                            mMvpDelegate.queryPresenter().pickUpGift(data);
                                            dialog.dismiss();
                                        } else {
                                            LibraryHelper.showToast("请先绑定角色后再领取礼包");
                                        }
                                    }
                                } else {
                                    Router.build(UfoHelper.route().urlOfLoginPage()).go(getContext());
                                }
                            }
                        })
                        .setRoleChangeClick(new FocusGameGetGiftDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(FocusGameGetGiftDialog dialog, Object o) {
                                // Changing role asks for consent first, through the same dialog
                                // the bind icons open.
                                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                                    showRequestBindRoleDialog();
                                    dialog.dismiss();
                                } else {
                                    Router.build(UfoHelper.route().urlOfLoginPage()).go(getContext());
                                }

                            }
                        })
                        .setShowCancel(true)
                        .build()
                        .show();
            }
        });

        // Observed with the fragment as lifecycle owner. Only bind_role_res events from the bubble
        // scene for this game are handled; unparsable payloads and results for another game are
        // ignored.
        H5BizLiveData.get().observe(this, result -> {
            H5BizNotification h5BizNotification = JsonUtil.fromJson2(result, H5BizNotification.class);
            if (h5BizNotification == null) return;
            if ("bind_role_res".equals(h5BizNotification.event) && "bubble".equals(h5BizNotification.scene)) {
                UfoAttentionH5GiftDataBean data = JsonUtil.fromJson2(h5BizNotification.data, UfoAttentionH5GiftDataBean.class);
                if (data == null || data.iGameID != mGameId) return;
                GULog.w(TAG, "绑定角色流程结束：" + result);
                //角色绑定结束通知
                if (data.result == 0) {
                    SpannableStringBuilder subTitle = new SpannableStringBuilder("游戏角色绑定须知");
                    subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new UnderlineSpan(), 0, subTitle.length(), 0);
                    subTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            new FocusGameBindingTipsDialog.Builder(getContext())
                                    .setButtonClick((dialog, focusGameBindingTipsDialog) -> dialog.dismiss())
                                    .build()
                                    .show();
                        }
                    }, 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Any exception while decoding or building this dialog is printed, and the
                    // dialog is not shown.
                    try {
                        SpannableStringBuilder title = new SpannableStringBuilder(URLDecoder.decode(data.errMsg, "UTF-8"));
                        title.setSpan(new ForegroundColorSpan(Color.parseColor("#454545")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
                        title.setSpan(new AbsoluteSizeSpan(12, true), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        GamerCommonDialog dialog = new GamerCommonDialog.Builder(getContext())
                                .setLabel("绑定失败")
                                .setContent(title)
                                .setUnderContent(subTitle)
                                .setMainButton("知道了", new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(GamerCommonDialog dialog, Object o) {
                                        dialog.dismiss();
                                    }
                                })
                                .build()
                        ;
                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.result == 1) {
                    // Result 1 is a successful bind. A non-empty role JSON is saved with the
                    // account id under a key ending in the game id, so each game keeps its own
                    // binding, and is then parsed for the dialog.
                    String account = GamerProvider.provideAuth().getAccountId();

                    GULog.w(TAG, "角色信息：" + data.roleInfo);
                    if (!TextUtils.isEmpty(data.roleInfo)) {

                        GamerProvider.provideStorage().putStorage(account, "game_role_binding_info_" + mGameId, data.roleInfo);

                        UfoAttentionH5GiftRoleInfoBean roleInfo = JsonUtil.fromJson2(data.roleInfo, UfoAttentionH5GiftRoleInfoBean.class);
                        try {

                            // A role JSON that does not parse stays saved; only the success dialog
                            // is skipped.
                            if (roleInfo == null) return;

                            // The role name arrives URL-encoded and is decoded, while the
                            // partition name is used as is.
                            SpannableStringBuilder title = new SpannableStringBuilder(URLDecoder.decode(roleInfo.szRoleName, "UTF-8"));
                            title.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setSpan(new AbsoluteSizeSpan(12, true), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            SpannableStringBuilder subTitle = new SpannableStringBuilder(roleInfo.szPartitionName);
                            subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            subTitle.setSpan(new AbsoluteSizeSpan(10, true), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Tapping outside or pressing back cannot dismiss this dialog; only
                            // its buttons can.
                            GamerCommonDialog dialog = new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                                    .setLabel("角色绑定成功！")
                                    .setContent(title)
                                    .setUnderContent(subTitle)
                                    .enableCanceledOnTouchOutside(false)
                                    .enableCanceledOnBackPressed(false)
                                    .setOnCancelClickListener(new GamerCommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(GamerCommonDialog dialog, Object o) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setMainButton("确定", new GamerCommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(GamerCommonDialog dialog, Object o) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                            ;


                            dialog.show();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }

    /**
     * Consent dialog for reading the user's partition and role name, with the game name embedded
     * and the whole text run through ToSBC. Agreeing asks the presenter to bind, passing mGravity
     * as the platform id argument, and refusing just closes the dialog.
     */
    private void showRequestBindRoleDialog() {
        GamerCommonDialog dialog = new GamerCommonDialog.Builder(this.getContext())
                .setContentTitle("角色信息获取")
                .setContent(ToSBC("腾讯先锋将获取你在《" + mConfigBean.szGameName + "》的大区信息、角色昵称，以发放游戏权益内容"))
                .setMainButton("同意", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(GamerCommonDialog dialog, Object o) {
                        mMvpDelegate.queryPresenter().bindRoleInfo(getContext(), mGameId, mConfigBean.mGravity);

                        dialog.dismiss();
                    }
                })
                .setSubButton("拒绝", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(GamerCommonDialog dialog, Object o) {
                        dialog.dismiss();
                    }
                })
                .build();

        dialog.show();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
    }

    @Override
    public void connectMVP() {
        // Wires UfoModel, this fragment as view and a new ActivityPresenter into the delegate held
        // by mMvpDelegate.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new ActivityPresenter())
                .connect();
    }

    @Override
    protected BaseQuickAdapter<ActivityMultiItem, GamerViewHolder> createListAdapter() {
        ActivityAdapter adapter = new ActivityAdapter();
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        // Reloads with isMore true so the presenter pages on from the first load. The same config
        // lists are passed each time.
        mMvpDelegate.queryPresenter().getActivityById(mGameId, mConfigBean.activityList, mConfigBean.getGiftInfo(), true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the account name or bind icon start role binding, or open login when signed out.
        // The tips icon opens the binding tips dialog, and other child views are ignored.
        ActivityMultiItem item = (ActivityMultiItem) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.account_name || id == R.id.icon_bind) {
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                showRequestBindRoleDialog();
            } else {
                Router.build(UfoHelper.route().urlOfLoginPage()).go(getContext());
            }
        } else if (id == R.id.icon_tips) {
            new FocusGameBindingTipsDialog.Builder(getContext())
                    .setButtonClick((dialog, focusGameBindingTipsDialog) -> dialog.dismiss())
                    .build()
                    .show();
        }
    }

    @Override
    public boolean enableManualListRefresh() {
        // Pull-to-refresh is off, which is why onManualListRefresh is empty.
        return false;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.layout_benefit_simple_list;
    }

    @Override
    protected void loadPageData() {
        // First load, with isMore false; load-more calls pass true.
        mMvpDelegate.queryPresenter().getActivityById(mGameId, mConfigBean.activityList, mConfigBean.getGiftInfo(), false);
    }

    @Override
    public void showActivities(List<ActivityMultiItem> adapterData, boolean noMore, boolean append) {
        // noMore and append pass straight to the base list's showData.
        showData(adapterData, noMore, append);
    }

    @Override
    public void setRoleInfo(String nickName, String gameRegion) {
        // Called by the presenter. These values feed the gift dialog's role line and the
        // bound-role check before claiming.
        mRoleName = nickName;
        mRolePartitionName = gameRegion;
    }

    /**
     * Maps gift status to the claim button label. Statuses 1 and 2 get their own labels, while 0
     * and any other value share the claim label. Only status 0 lets the button actually claim.
     */
    private String getButtonText(int status) {
        switch (status) {
            case 0:
            default:
                return "领取";
            case 1:
                return "已领取";
            case 2:
                return "未达标";
        }
    }
}
