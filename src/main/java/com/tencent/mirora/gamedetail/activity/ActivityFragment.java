/*
 * Shows a game's gift list as a routed fragment and lets the user claim gifts once a game role is
 * bound. Routing arguments supply a JSON game description, which initParams parses into gameDetail
 * and gameId. connectMVP then wires a repository, interactor and presenter around that detail, and
 * the list is loaded through presenter.getModel().loadGiftList. Tapping a gift opens a dialog
 * whose buttons lead to login, the VIP dialog, role binding or receiveGift, depending on login
 * state, gift flags and status. Role binding starts from a permission dialog, and bind-result JSON
 * arriving through BindRoleResultHolder updates roleName, partitionName and the cached role, then
 * reloads the list.
 */
package com.tencent.mirora.gamedetail.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.FocusGameBindingTipsDialog;
import com.tencent.gamermm.ui.widget.dialog.FocusGameGetGiftDialog;
import com.tencent.gamermm.ui.widget.dialog.GameVipExpireDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.shared.client.CommonUtils;
import app.shared.client.UsageGuard;
import app.shared.client.data.GameModelFactory;
import app.shared.client.data.entity.GiftInfo;
import app.shared.client.data.repository.GameDetailRepository;
import app.shared.client.detail.gift.GameDetailModel;
import app.shared.client.detail.gift.GameDetailView;
import app.shared.client.detail.gift.GameLibraryAdapter;
import app.shared.client.detail.gift.GameLibraryCard;
import app.shared.client.detail.gift.GameLibraryInteractor;
import app.shared.client.role.local.cache.RoleInfoManager;
import app.shared.client.role.web.bridge.bind.model.BindRoleResult;
import app.ufo.attention.bean.RoleInfo;
import app.shared.framework.event.BindRoleResultHolder;
import app.shared.framework.stat.track.EventTracker;
import app.shared.framework.ui.adapter.GameLibraryViewHolder;
import app.shared.framework.ui.fragment.GameLibraryBaseFragment;
import app.shared.framework.ui.mvp.GameLibraryPresenter;
import app.shared.framework.ui.util.ResourceUtil;
import app.shared.support.base.log.core.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * The route declares game_detail_json as a string parameter, and the generated ParamInjector
 * copies it into gameDetailJson during initParams.
 */
@Route(value = "mirora://native.page.gamedetail.ActivityPage", stringParams = "game_detail_json")
public class ActivityFragment extends GameLibraryBaseFragment<GameLibraryCard, GameLibraryViewHolder> implements GameDetailView {
    private static final String TAG = "ActivityFragment";
    /**
     * Raw JSON of the game, set by Router.injectParams; parseGameDetail turns it into gameDetail
     * and gameId.
     */
    @InjectParam(keys = "game_detail_json")
    public String gameDetailJson;
    public GameDetailBean gameDetail;
    public GameLibraryPresenter<GameModelFactory, GameDetailView, GameDetailModel> presenter;
    /**
     * Display name of the bound role, filled from RoleInfoManager's cache on a gift click or from
     * a successful bind result; while it is empty the gift dialog refuses to receive gifts.
     */
    public String roleName;
    /**
     * URL-decoded partition name that pairs with roleName and is shown after it in the gift
     * dialog.
     */
    public String partitionName;
    /**
     * Used to look up and save the cached role, to match incoming bind results and in tracking; it
     * stays 0 when no game JSON was given.
     */
    public long gameId;

    /**
     * Converts text to full-width form for the permission dialog body. Every char below 127 except
     * a space is shifted up by 65248, so 'A' (65) becomes 65313 and '1' (49) becomes 65297. A
     * space (32) becomes 12288. Chars of 127 and above, such as Chinese text, pass through
     * unchanged, while control chars below 32 are shifted too. input must not be null, because
     * toCharArray is called on it directly.
     */
    public static String toFullWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {// 半角空格
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public void hideLoading() {
        // Hiding the loading state starts a non-refresh gift-list load (false), unlike
        // refreshList, which passes true.
        presenter.getModel().loadGiftList(false);
    }

    /**
     * Makes the same non-refresh call as hideLoading, so a caller that uses both calls
     * loadGiftList twice.
     */
    public void onLoadingFinished() {
        presenter.getModel().loadGiftList(false);
    }

    /**
     * When gameDetailJson is null or empty, gameDetail stays null and gameId is unchanged;
     * otherwise both are replaced from the parsed bean.
     */
    public void parseGameDetail() {
        if (!TextUtils.isEmpty(gameDetailJson)) {
            gameDetail = JsonUtil.fromJson(gameDetailJson, GameDetailBean.class);
            gameId = gameDetail.getGameId();
        }
    }

    /**
     * Asks the user for permission to read the partition and role nickname for this game. Only
     * "同意" (agree) calls bindRole, and bind outcomes are handled in handleBindRoleResult.
     * gameDetail must be non-null here because its name is read.
     */
    public final void showRoleInfoPermissionDialog() {
        GamerCommonDialog.Builder builder = new GamerCommonDialog.Builder(getContext());
        builder.setHeadline("角色信息获取");
        String text = "示例云游戏将获取你在《" + gameDetail.getGameName() + "》的大区信息、角色昵称，以发放游戏权益内容";
        // The whole text goes through toFullWidth, so any ASCII in the game name is shown as
        // full-width glyphs.
        builder.setContent(toFullWidth(text));
        builder.setPositiveButton("同意", new GamerCommonDialog.Callback() {
            @Override
            public void onClick(GamerCommonDialog dialog, Object param) {
                presenter.getModel().bindRole(getContext());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("拒绝", new GamerCommonDialog.Callback() {
            @Override
            public void onClick(GamerCommonDialog dialog, Object param) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    @Override
    public void initParams() {
        // Injection must come before parseGameDetail, which reads gameDetailJson; connectMVP later
        // hands the parsed gameDetail to the repository.
        Router.injectParams(this);
        parseGameDetail();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ((GameLibraryAdapter) getListAdapter()).setOnGiftClickListener(new GameLibraryAdapter.OnItemChildClickListener() {
            @Override
            public void onGiftClick(View view, final GiftInfo gift, int position) {
                // When UsageGuard reports the app as unusable, only a tip is shown, with no dialog
                // and no tracking.
                if (!UsageGuard.isUsable()) {
                    UsageGuard.showUnusableTips(getContext());
                    return;
                }
                // The cache is read only while either field is empty; once both are set, later
                // clicks reuse them.
                if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(partitionName)) {
                    RoleInfo roleInfo = RoleInfoManager.INSTANCE.getRoleInfo(gameId);
                    try {
                        if (roleInfo != null) {
                            roleName = roleInfo.getRoleName();
                            // The cached partition name is stored URL-encoded and must be decoded
                            // here. The bind-success path decodes it the same way.
                            partitionName = URLDecoder.decode(roleInfo.szPartitionName, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // A decode failure leaves roleName set from the cache but partitionName at
                        // its previous value.
                        e.printStackTrace();
                    }
                }
                //处理开通vip，获取权益
                if (gift.orderVipButtonVisible) {
                    if (GamerProvider.provideAuth().isAlreadyLogin()) {
                        new GameVipExpireDialog(getContext(), 9).show();
                    } else {
                        Router.build(CommonUtils.get().getLoginRoute()).go(getContext());
                    }
                } else {
                    final FocusGameGetGiftDialog.Builder builder = new FocusGameGetGiftDialog.Builder(getContext());
                    builder.setName(gift.name);
                    builder.setIcon(gift.icon);
                    builder.setContent(gift.content);
                    builder.setConditionDesc(gift.conditionDesc);
                    builder.setVipGift(gift.isVipGift);
                    // Shows "roleName | partitionName", or an empty string when no role name is
                    // known.
                    builder.setRoleInfo(StringUtil.isEmpty(roleName) ? "" : roleName + " | " + partitionName);
                    // The label comes from getGiftStatusText, so status 1 reads "已领取" and status 2
                    // reads "未达标", but the handler acts only on status 0.
                    builder.setActionButton(getGiftStatusText(gift.status), new FocusGameGetGiftDialog.Callback() {
                        @Override
                        public void onClick(FocusGameGetGiftDialog dialog, Object param) {
                            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                                // Only status 0 (unclaimed) is handled; for any other status the
                                // tap does nothing and the dialog stays open.
                                switch (gift.status) {
                                    case 0://未领取
                                        // Receiving a gift needs a bound role. Without roleName, a
                                        // toast asking the user to bind first appears and the
                                        // dialog stays open.
                                        if (StringUtil.notEmpty(roleName)) {
                                            presenter.getModel().receiveGift(gift);
                                            dialog.dismiss();
                                        } else {
                                            LibraryHelper.showToast("请先绑定角色后再领取礼包");
                                        }
                                        break;
                                }
                            } else {
                                Router.build(CommonUtils.get().getLoginRoute()).go(getContext());
                            }
                        }
                    });
                    // The bind action opens the same permission dialog that onItemChildClick uses,
                    // then closes the gift dialog.
                    builder.setBindRoleListener(new FocusGameGetGiftDialog.Callback() {
                        @Override
                        public void onClick(FocusGameGetGiftDialog dialog, Object param) {
                            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                                showRoleInfoPermissionDialog();
                                dialog.dismiss();
                            } else {
                                Router.build(CommonUtils.get().getLoginRoute()).go(getContext());
                            }
                        }
                    });
                    builder.setBindRoleVisible(true);
                    builder.build().show();

                    // One click event (action 15, with the gift id as extra_info) is reported for
                    // each gift dialog opened; the VIP and unusable paths report nothing.
                    EventTracker tracker = new EventTracker("game_click", "1");
                    tracker.put("action", "15");
                    tracker.put("game_id", String.valueOf(gameId));
                    tracker.put("extra_info", gift.id);
                    tracker.report();
                }
            }
        });

        // Every bind-result JSON posted to BindRoleResultHolder is passed to handleBindRoleResult,
        // with this fragment as the lifecycle owner.
        BindRoleResultHolder.get().observe(this, json -> handleBindRoleResult(json));
    }

    /**
     * Maps a gift status to a button label: 1 gives "已领取" (claimed), 2 gives "未达标" (not
     * qualified), and any other value, including 0, gives "领取" (claim).
     */
    public final String getGiftStatusText(int status) {
        switch (status) {
            case 1:
                return "已领取";
            case 2:
                return "未达标";
            default:
                return "领取";
        }
    }
    @Override
    public BaseQuickAdapter<GameLibraryCard, GameLibraryViewHolder> createAdapter() {
        return new GameLibraryAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Exceptions thrown while children are laid out are logged under TAG and swallowed instead
        // of propagating.
        return new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        };
    }

    @Override
    public void initCustomView() {

    }

    @Override
    public void connectMVP() {
        // The repository receives the parsed gameDetail, so parseGameDetail must already have run.
        // The presenter gets its factory, view and model before connect is called.
        GameDetailRepository repository = new GameDetailRepository(GameModelFactory.getInstance());
        repository.setGameDetail(gameDetail);
        GameLibraryInteractor interactor = new GameLibraryInteractor(repository);
        presenter = new GameLibraryPresenter<>(getContext());
        presenter.setFactory(GameModelFactory.getInstance());
        presenter.setView(this);
        presenter.setModel(interactor);
        presenter.connect();
    }
    @Override
    public boolean isEmptyViewEnabled() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return 2131558854;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
    }

    @Override
    public boolean isPageAutoLoad() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    @Override
    public void refreshList() {
        // Passes true for a refresh load, while the other calls in this class pass false.
        presenter.getModel().loadGiftList(true);
    }

    @Override
    public void onGiftListLoaded(List<GameLibraryCard> list, boolean isRefresh, boolean hasMore) {
        // Loaded cards go straight to showListData together with the refresh and has-more flags.
        showListData(list, isRefresh, hasMore);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on positions with no adapter item are ignored.
        final GameLibraryCard item = (GameLibraryCard) getListAdapter().getItem(position);
        if (item == null)
            return;
        switch (view.getId()) {
            // The tips icon shows the binding tips dialog without any login check.
            case R.id.icon_tips:
                    FocusGameBindingTipsDialog.Builder builder2 = new FocusGameBindingTipsDialog.Builder(getContext());
                    builder2.setConfirmListener((dialog, param) -> dialog.dismiss());
                    builder2.build().show();
                break;
            // The account name and the bind icon both open the role permission dialog for
            // logged-in users and send everyone else to the login route; other child ids are
            // ignored.
            case R.id.account_name:
            case R.id.icon_bind:
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    showRoleInfoPermissionDialog();
                } else {
                    Router.build(CommonUtils.get().getLoginRoute()).go(getContext());
                }
                break;
        }
    }

    /**
     * Acts only when the event is "bind_role_res", the scene is "detail" and the embedded result's
     * iGameID equals gameId. Anything else, including a null parse, is dropped silently. Result 0
     * shows a failure dialog, result 1 stores the new role, and any other value does nothing.
     */
    private void handleBindRoleResult(String json) {

        H5BizNotification value = JsonUtil.fromJson2(json, H5BizNotification.class);
        if (value != null) {

            if ("bind_role_res".equals(value.event) && "detail".equals(value.scene)) {

                // The bind result is a second JSON string inside value.data and is parsed
                // separately.
                BindRoleResult bindRoleResult = JsonUtil.fromJson2(value.data, BindRoleResult.class);

                if (bindRoleResult != null) {

                    if (bindRoleResult.iGameID == gameId) {
                        Logger.info(TAG, "绑定角色流程结束：" + json);

                        if (bindRoleResult.result == 0) {//绑定失败
                            // Builds an underlined, 12dp, colored link labeled "游戏角色绑定须知"; the
                            // ClickableSpan below makes a tap on it open the binding tips dialog.
                            SpannableStringBuilder gameName = new SpannableStringBuilder("游戏角色绑定须知");
                            gameName.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(requireContext(), 2131099934)), 0, gameName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            gameName.setSpan(new UnderlineSpan(), 0, gameName.length(), 0);
                            gameName.setSpan(new AbsoluteSizeSpan(12, true), 0, gameName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            gameName.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    FocusGameBindingTipsDialog.Builder builder2 = new FocusGameBindingTipsDialog.Builder(getContext());
                                    builder2.setConfirmListener((dialog, param) -> dialog.dismiss());
                                    builder2.build().show();
                                }
                            }, 0, gameName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            try {
                                // errMsg arrives URL-encoded and is decoded before display. If
                                // decoding or building the dialog throws, the exception is printed
                                // and no dialog appears.
                                SpannableStringBuilder errMsg = new SpannableStringBuilder(URLDecoder.decode(bindRoleResult.errMsg, "UTF-8"));
                                errMsg.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(requireContext(), 2131099898)), 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                errMsg.setSpan(new UnderlineSpan(), 0, errMsg.length(), 0);
                                errMsg.setSpan(new AbsoluteSizeSpan(12, true), 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                GamerCommonDialog.Builder builder = new GamerCommonDialog.Builder(getContext());
                                builder.setTitle("绑定失败");
                                builder.setContent(errMsg);
                                builder.setSubContent(gameName);
                                builder.setPositiveButton("知道了", new GamerCommonDialog.Callback() {
                                    @Override
                                    public void onClick(GamerCommonDialog dialog, Object param) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.build().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (bindRoleResult.result == 1) {//绑定成功
                            GamerProvider.provideAuth().getAccountId();
                            Logger.info(TAG, "角色信息：" + bindRoleResult.roleInfo);
                            if (!TextUtils.isEmpty(bindRoleResult.roleInfo)) {
                                // The raw roleInfo JSON is saved to the cache before parsing, so
                                // the cache is updated even when the parse below returns null.
                                RoleInfoManager.INSTANCE.saveRoleInfo(bindRoleResult.roleInfo, gameId);
                                RoleInfo roleInfo = JsonUtil.fromJson2(bindRoleResult.roleInfo, RoleInfo.class);
                                if (roleInfo != null) {
                                    try {
                                        SpannableStringBuilder roleNameStr = new SpannableStringBuilder(roleInfo.getRoleName());
                                        roleNameStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(requireContext(), 2131099934)), 0, roleNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        roleNameStr.setSpan(new AbsoluteSizeSpan(12, true), 0, roleNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        // Decoded the same way as on the cached path; a decode
                                        // failure skips the field updates, the dialog and the
                                        // reload.
                                        SpannableStringBuilder partitionNameStr = new SpannableStringBuilder(URLDecoder.decode(roleInfo.szPartitionName, "UTF-8"));
                                        partitionNameStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(requireContext(), 2131099893)), 0, partitionNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        partitionNameStr.setSpan(new AbsoluteSizeSpan(10, true), 0, partitionNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // toString drops the spans, so the fields hold plain text.
                                        this.roleName = roleNameStr.toString();
                                        // The partition name is URL-decoded, like the value
                                        // read from the cache on gift click.
                                        this.partitionName = partitionNameStr.toString();

                                        GamerCommonDialog.Builder builder = new GamerCommonDialog.Builder(presenter.getView().getContext());
                                        builder.setTitle("角色绑定成功！");
                                        builder.setContent(roleNameStr);
                                        builder.setSubContent(partitionNameStr);
                                        // Neither the back key nor an outside tap closes the
                                        // success dialog; only the close control or "确定" does.
                                        builder.setCancelable(false);
                                        builder.setCanceledOnTouchOutside(false);
                                        builder.setCloseListener(new GamerCommonDialog.Callback() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object param) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setPositiveButton("确定", new GamerCommonDialog.Callback() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object param) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.build().show();
                                        // Starts a non-refresh reload only after roleName and
                                        // partitionName have been updated and the dialog is shown.
                                        presenter.getModel().loadGiftList(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
