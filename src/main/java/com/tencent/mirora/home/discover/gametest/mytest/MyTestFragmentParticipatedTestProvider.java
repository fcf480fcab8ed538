/*
 * Binds the "participated tests" row of a multi-type list. The row has a header with the user's
 * avatar and a participated count, two nested vertical lists of whitelist and public test
 * versions, a collapse/expand toggle, and a popup of groups opened from an enter-group button.
 * convert drives everything: it rebuilds the popup through initPopWindow, decides the red dot by
 * comparing the incoming group data with currentQQGroupBean, then fills each nested list through
 * its own ListAdapter, whose cells are drawn by convertData. Clicks go to the OnItemClickListener
 * and OnAddGroupListener set from outside, and do nothing while these are unset. Provider fields
 * such as currentQQGroupBean, the adapters, needCollapse and isExpanded are shared by every row
 * this instance binds.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.HtmlUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.RelativePopupWindow;
import com.tencent.ui.button.GUThemeButton;

import app.game.model.GameTestVersion;
import app.game.model.PageResult;
import app.game.model.QqGroup;
import app.core.AppUrls;
import app.ui.system.ThemeUtils;
import app.ui.list.adapter.ListAdapter;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import gamer.common.util.EventTracker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我参与的游戏测试provider
 */
public class MyTestFragmentParticipatedTestProvider extends HostedItemProvider<MyTestMultiItem, GamerViewHolder> {
    //白名单历史游戏数据
    public List<GameTestVersion> myWhiteList;
    /**
     * Holds what the whitelist adapter shows: either the whole myWhiteList, or a prefix subList of
     * it when the row is collapsed.
     */
    public List<GameTestVersion> whiteListToShow;
    public ListAdapter<GameTestVersion, GamerViewHolder> whiteListAdapter;
    //公开测试历史游戏数据
    public List<GameTestVersion> myPublicList;
    public List<GameTestVersion> publicListToShow;
    public ListAdapter<GameTestVersion, GamerViewHolder> publicListAdapter;
    /**
     * Set to null when the row has no tests at all; nothing else in this class assigns it.
     */
    public GameTestVersion lastBean;
    //QQ群弹窗
    private View mPopupQQGroupView;
    private GamerViewHolder mQQGroupViewHolder;
    //保存传入的qq群数据
    private PageResult<QqGroup> currentQQGroupBean;
    /**
     * Replaced with a new window on every convert; until the first bind it is null, and
     * popupQQGroupView then returns without doing anything.
     */
    private RelativePopupWindow mPopupWindow;
    private GameTestMyTestAdapter.OnItemClickListener mOnItemClickListener;
    public GameTestMyTestAdapter.OnAddGroupListener addGroupListener;

    /**
     * 核对qq群数据里的id是否可以对上
     */
    private boolean checkIfSameQQGroupBean(MyTestMultiItem data) {
        // Incoming groups with nothing recorded yet count as new data. Incoming data that is null
        // returns true at the end, whatever is recorded.
        if (currentQQGroupBean == null && data.mQQGroupBean != null) {
            return false;
        }
        if (currentQQGroupBean != null && data.mQQGroupBean != null) {
            // A different row count is a change even if every shared id matches.
            if (currentQQGroupBean.rows.size() != data.mQQGroupBean.rows.size()) {
                return false;
            } else {
                // Each incoming id only has to appear somewhere in the recorded rows, so order is
                // ignored: recorded ids {1,2} against incoming {2,1} match, while incoming {1,3}
                // fails on 3.
                for (int i = 0; i < data.mQQGroupBean.rows.size(); ++i) {
                    QqGroup q = data.mQQGroupBean.rows.get(i);
                    boolean isExist = false;
                    for (QqGroup qq :
                            currentQQGroupBean.rows
                    ) {
                        if (qq.iIndexID == q.iIndexID) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills one participated-test cell. The row shows either the task progress block (agreement
     * passed) or the contract block (not passed). The task button is registered as a child-click
     * target so the enclosing adapter's child listener receives it.
     */
    private void convertData(@NonNull GamerViewHolder helper, GameTestVersion item) {
        Context context = helper.itemView.getContext();
        Resources res = context.getResources();

        // As used throughout this class, a true flag passed to setGone keeps the view visible, so
        // exactly one of the contract and task layouts shows.
        boolean isPassAgreement = isPassAgreement(item);
        helper
                .loadImageFromView(R.id.id_game_icon, item.szVerPic, 28)
                .setText(R.id.id_game_name, item.szVerName)
                .setText(R.id.id_hint, item.szTestTitle)
                .setGone(R.id.layout_read_contract, !isPassAgreement)
                .setGone(R.id.layout_task_info, isPassAgreement)
                .addOnClickListener(R.id.button_task_background);
        //设置背景颜色
        CardView view = helper.getView(R.id.button_task_background);
        // The card colour also reflects the agreement state: one skin colour when passed, another
        // when not.
        if (view != null) {
            view.setBackgroundColor(ThemeUtils.getColorCompat(context,
                    isPassAgreement ? R.color.gu_skin_color_302 : R.color.gu_skin_color_000));
        }
        // 测试任务
        if (isPassAgreement) {
            // testProgressInfo is non-null here because isPassAgreement returns false when it is
            // null; only taskStatArr can be missing, and it then counts as zero tasks.
            final int taskSize = item.testProgressInfo.taskStatArr == null ? 0 : item.testProgressInfo.taskStatArr.size();
            int finishCount = 0;
            if (item.testProgressInfo.taskStatArr != null) {
                for (TaskStatus taskStatus : item.testProgressInfo.taskStatArr) {
                    // A task counts as finished only when its iAuditNum is exactly 1.
                    finishCount += taskStatus.iAuditNum == 1 ? 1 : 0;
                }
            }
            helper.setText(R.id.text_task_count,
                    String.format(res.getString(R.string.my_test_task_num), taskSize));
            // For example, three tasks with iAuditNum 1, 0 and 1 show "2" beside "/3".
            helper.setText(R.id.text_task_progress, String.valueOf(finishCount))
                    .setText(R.id.text_task_progress_max, String.format("/%1$d", taskSize));
        } else {
            // The flag passed to setTextOrElse is true only when iPublicTest equals 1. The content
            // text reads as "under review" when isMyTestAuditing holds, and as "read and agree"
            // otherwise.
            boolean checked = false;
            if (item.iPublicTest == 1) {
                checked = true;
            }
            String content = isMyTestAuditing(item) ? "保密协议审核中" : "阅读并同意保密协议";
            helper.setTextOrElse(R.id.text_my_test_contract, "阅读并同意测试协议", content, checked);
        }
    }

    private boolean isMyTestAuditing(@NotNull GameTestVersion item) {
        // True for iUserCerti 4 with any noneAuth present, whatever its iStatus.
        return item.iUserCerti == 4 && item.noneAuth != null;
    }

    private boolean isPassAgreement(@NotNull GameTestVersion item) {
        if (item.testProgressInfo == null) {
            return false;
        }

        boolean success = false;
        // Passing needs bPassCerti plus iUserCerti of 0 or 4, with a noneAuth whose iStatus is 3;
        // any other combination, or a null noneAuth, leaves success false.
        if (item.testProgressInfo.bPassCerti) {
            if ((item.iUserCerti == 0 && item.noneAuth != null && item.noneAuth.iStatus == 3)
                    || (item.iUserCerti == 4 && item.noneAuth != null && item.noneAuth.iStatus == 3)) {
                success = true;
            }
        }
        return success;
    }

    /**
     * 初始化QQ群弹窗
     */
    private void initPopWindow(Context context, MyTestMultiItem item) {

        // Inflated with no parent, so the WRAP_CONTENT sizes given to the window decide its size.
        // The view holder created here is what setQQGroupList later fills.
        mPopupQQGroupView =  LayoutInflater.from(context).inflate(R.layout.popup_qq_group_panel, null);
        mQQGroupViewHolder = GamerViewHolder.create(mPopupQQGroupView);
        mPopupWindow = new RelativePopupWindow(mPopupQQGroupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        // With one or more groups the list is shown and the empty hint hidden; a null bean or
        // empty rows do the reverse. A non-null bean is expected to have non-null rows.
        if (item.mQQGroupBean != null && item.mQQGroupBean.rows.size() > 0) {

            mQQGroupViewHolder.
                    setGone(R.id.text_empty_hint, false)
                    .setGone(R.id.group_list, true);

            setQQGroupList(context, item.mQQGroupBean);

        } else {
            mQQGroupViewHolder.
                    setGone(R.id.text_empty_hint, true)
                    .setGone(R.id.group_list, false);
        }
    }

    /**
     * popview逻辑
     *
     * @param v 视图
     */
    private void popupQQGroupView(View v) {
        if (mPopupWindow == null) {
            return;
        }

        // Acts as a toggle: a second tap on the anchor closes the open popup.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Re-applies the transparent background and touch flags each time the popup opens,
            // then anchors it to the tapped view with the RelativePopupWindow position constants 2
            // and 4.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.showOnAnchor(v, 2, 4);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
    }

    private void setAvatar(GamerViewHolder holder, @NotNull MyTestMultiItem item) {
        String url = item.getUserAvatarUrl();
        // A null or empty URL falls back to the bundled default avatar; any other value is loaded
        // with the provider's mContext.
        if (url == null || url.isEmpty()) {
            holder.setImageResource(R.id.user_avatar, R.mipmap.icon_default_avatar);
        } else {
            holder.loadImage(mContext, R.id.user_avatar, url);
        }
    }

    /**
     * Builds a fresh single-column adapter for the popup's group list on every call. A tap on a
     * card and a tap on its add icon go to different callbacks of mOnItemClickListener.
     */
    private void setQQGroupList(Context context, PageResult<QqGroup> mQQGroupBean) {
        ListAdapter<QqGroup, GamerViewHolder> adapter = new ListAdapter<QqGroup, GamerViewHolder>(R.layout.item_mytest_adapter_qqgroup) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, QqGroup item) {
                helper.setText(R.id.tv_qqgroup_name, item.szGroupName)
                        .addOnClickListener(R.id.icon_qqgroup_add);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in the adapter's own data, which is the rows list
                // handed to setNewData below.
                QqGroup item = (QqGroup) adapter.getData().get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupCardClick(item);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QqGroup item = (QqGroup) adapter.getData().get(position);
                if (view.getId() == R.id.icon_qqgroup_add && mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupAddClick(item);
                }
            }
        });

        adapter.setNewData(mQQGroupBean.rows);
        mQQGroupViewHolder
                .setLayoutManager(R.id.group_list, new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false))
                .setRecyclerAdapter(R.id.group_list, adapter);
    }

    public void setOnAddGroupListener(GameTestMyTestAdapter.OnAddGroupListener addGroupListener) {
        this.addGroupListener = addGroupListener;
    }

    public void setOnItemClickListener(GameTestMyTestAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_participated_panel;
    }

    @Override
    public void convert(GamerViewHolder helper, MyTestMultiItem data, int position) {

        Context context = helper.itemView.getContext();
        Resources res = context.getResources();

        // The popup is rebuilt on every bind, so it always reflects this row's group data and
        // replaces any window made for an earlier bind.
        initPopWindow(context, data);

        GUThemeButton qqGroupEnterButton = helper.itemView.findViewById(R.id.button_enter_group);
        qqGroupEnterButton.setOnClickListener(v -> {
            if (addGroupListener != null) {
                // The popup only opens when the listener exists and onAddGroupClick returns true.
                // Only then is the red dot hidden and the tracking event sent.
                if(addGroupListener!=null && addGroupListener.onAddGroupClick()){
                    helper.setGone(R.id.qq_group_red_dot, false);
                    popupQQGroupView(qqGroupEnterButton);
                    new EventTracker("test_groupnotice", "1").addParam("page_name", "tool").track();
                }
            }
        });
        //红点显示逻辑
        boolean isShouldShowRedDot = false;
        // No group data leaves the dot hidden and keeps currentQQGroupBean as it was.
        if (data.mQQGroupBean != null) {
            isShouldShowRedDot = !checkIfSameQQGroupBean(data);
        }
        //显示红点
        helper.setGone(R.id.qq_group_red_dot, isShouldShowRedDot);
        //显示红点时记录当前QQ群数据
        if (isShouldShowRedDot) {
            // Recording the data only when the dot is shown means a rebind with the same ids hides
            // it. For example, recorded ids {1,2} and incoming {1,2} give false.
            currentQQGroupBean = data.mQQGroupBean;
        }

        setAvatar(helper, data);
        myWhiteList = data.getMyWhiteList();
        myPublicList = data.getMyPublicList();


        boolean isWhite = false;
        if (myWhiteList != null && myWhiteList.size() > 0) {
            isWhite = true;
        }
        boolean isPublic = false;
        if (myPublicList != null && myPublicList.size() > 0) {
            isPublic = true;
        }
        // Opens the route built by openRecruitEndList(2) regardless of whether the row has any
        // tests.
        helper.setOnClickListener(R.id.mytest_history_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(
                        GamerProvider.provideComm().
                                getUrlProvider(AppUrls.class)
                                .openRecruitEndList(2))
                        .go(mContext);
            }
        });

        // Empty state: the count shows 0, both lists, titles and expand controls are hidden, and
        // the underlined hint is registered as a child click. The method returns early, so no
        // adapters or collapse state are set up.
        if (!isWhite && !isPublic) {
            helper.setText(R.id.text_participated_num,
                    String.format(res.getString(R.string.my_test_participated_hint), 0))
                    .setGone(R.id.layout_empty_hint, true)
                    .setGone(R.id.text_title_whitelist, false)
                    .setGone(R.id.text_title_public, false)
                    .setGone(R.id.public_list, false)
                    .setGone(R.id.white_list, false)
                    .setGone(R.id.button_expand, false)
                    .setGone(R.id.image_expand, false)
                    .setText(R.id.text_empty_hint_click, HtmlUtil.fromHtml("<u>" +
                            "招募中" +
                            "</u>"))
                    .addOnClickListener(R.id.text_empty_hint_click);
            lastBean = null;
            return;
        }

        // Both section titles stay hidden in every state; the expand handler below also passes
        // false for them.
        helper.setGone(R.id.text_title_whitelist, false)
                .setGone(R.id.text_title_public, false)
                .setGone(R.id.public_list, true)
                .setGone(R.id.white_list, true);

        // The header count uses the full sizes of both lists, not the collapsed prefixes.
        int itemCount = 0;
        if (isWhite) {
            itemCount += myWhiteList.size();
        }
        if (isPublic) {
            itemCount += myPublicList.size();
        }
        helper.setText(R.id.text_participated_num,
                String.format(res.getString(R.string.my_test_participated_hint), itemCount))
                .setGone(R.id.layout_empty_hint, false);

        whiteListToShow = myWhiteList;
        publicListToShow = myPublicList;
        //检查是否需要折叠，两个列表总数量大于3-> 需要折叠
        needCollapse = itemCount > ListMaxItemNum;
        // With ListMaxItemNum at 3, four or more tests in total trigger folding.
        if (needCollapse) {
            //折叠时，计算两个列表各显示几项，可能某一个列表根本不需要显示在这里
            int nubOfWhite3Show = 0;
            int nubOfPublic3Show = 0;
            if (isWhite) {
                // Whitelist entries fill the three slots first and public entries take what is
                // left. For example, 2 whitelist plus 4 public show 2 plus 1, while 5 whitelist
                // plus 1 public show 3 plus 0.
                nubOfWhite3Show = Math.min(ListMaxItemNum, whiteListToShow.size()); //白名单游戏显示数量
                nubOfPublic3Show = ListMaxItemNum - nubOfWhite3Show; //公测游戏显示数量
            } else {
                // Without whitelist entries, the public list alone takes up to three slots, for
                // example 5 public show 3.
                nubOfPublic3Show = Math.min(ListMaxItemNum, publicListToShow.size());
                nubOfWhite3Show = 0;
            }
            if (isWhite) {
                // subList returns views backed by the full lists, so the expand handler can swap
                // between the prefix and the whole list without copying.
                whiteListToShow = myWhiteList.subList(0, nubOfWhite3Show);
            }
            if (isPublic) {
                publicListToShow = myPublicList.subList(0, nubOfPublic3Show);
            }
        }
        //控制显示
        helper.setGone(R.id.white_list, isWhite && whiteListToShow != null && whiteListToShow.size() > 0);

        //通过列表是否为空判断用户有无白名单游戏，然后设置rv
        whiteListAdapter = null;
        // The whitelist adapter exists only when there are whitelist entries; otherwise
        // whiteListAdapter stays null, which the expand handler checks for.
        if (isWhite) {
            whiteListAdapter = new ListAdapter<GameTestVersion, GamerViewHolder>(R.layout.item_mytest_participated_cell) {
                @Override
                public void convert(@NonNull GamerViewHolder helper, GameTestVersion item) {
                    convertData(helper, item);
                }
            };
            whiteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTestVersion item = (GameTestVersion) adapter.getData().get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onParticipatedItemClick(item);
                    }
                }
            });
            whiteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTestVersion item = (GameTestVersion) adapter.getData().get(position);
                    if (view.getId() == R.id.button_task_background && mOnItemClickListener != null) {
                        mOnItemClickListener.onParticipatedItemTaskClick(item);
                    }
                }
            });

            // Starts with the prefix when collapsed, or the whole list when no folding is needed.
            whiteListAdapter.setNewData(whiteListToShow);

            helper
                    .setLayoutManager(R.id.white_list, new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                    .setRecyclerAdapter(R.id.white_list, whiteListAdapter);
        }

        //通过列表是否为空判断用户有无公开测试游戏，然后设置rv
        publicListAdapter = null;
        // Mirrors the whitelist setup. When collapsing leaves zero public slots, the adapter is
        // still created, but it starts with an empty prefix.
        if (isPublic) {
            publicListAdapter = new ListAdapter<GameTestVersion, GamerViewHolder>(R.layout.item_mytest_participated_cell) {
                @Override
                public void convert(@NonNull GamerViewHolder helper, GameTestVersion item) {
                    convertData(helper, item);
                }
            };
            publicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTestVersion item = (GameTestVersion) adapter.getData().get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onParticipatedItemClick(item);
                    }
                }
            });
            publicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTestVersion item = (GameTestVersion) adapter.getData().get(position);
                    if (view.getId() == R.id.button_task_background && mOnItemClickListener != null) {
                        mOnItemClickListener.onParticipatedItemTaskClick(item);
                    }
                }
            });

            publicListAdapter.setNewData(publicListToShow);

            helper
                    .setLayoutManager(R.id.public_list, new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                    .setRecyclerAdapter(R.id.public_list, publicListAdapter);

        }

        // The expand controls only appear when folding happened. Each such bind starts the row
        // collapsed and resets the image to its unflipped orientation.
        if (needCollapse) {
            Button button_expand = helper.getView(R.id.button_expand);
            helper
                    .setGone(R.id.button_expand, true)
                    .setGone(R.id.image_expand, true);
            helper.getView(R.id.image_expand).setScaleY(1);
            isExpanded = false;
            // The click handler captures these locals rather than the provider fields, so it keeps
            // working on this row's lists and adapters even after later binds overwrite those
            // fields.
            boolean tmpIsWhite = isWhite;
            boolean tmpIsPublic = isPublic;
            ListAdapter<GameTestVersion, GamerViewHolder> tmpWhiteAdapter = whiteListAdapter;
            ListAdapter<GameTestVersion, GamerViewHolder> tmpPublicAdapter = publicListAdapter;
            List<GameTestVersion> tmpWhiteAll = myWhiteList;
            List<GameTestVersion> tmpPublicAll = myPublicList;
            List<GameTestVersion> tmpWhiteShow = whiteListToShow;
            List<GameTestVersion> tmpPublicShow = publicListToShow;
            button_expand.setOnClickListener(v -> {
                // Expanding swaps each existing adapter to its full list and flips the arrow image
                // vertically with a scaleY of -1.
                if (!isExpanded) {
                    if (tmpWhiteAdapter != null) {
                        tmpWhiteAdapter.setNewData(tmpWhiteAll);
                        helper.setGone(R.id.text_title_whitelist, false);
                    }
                    if (tmpPublicAdapter != null) {
                        tmpPublicAdapter.setNewData(tmpPublicAll);
                        helper.setGone(R.id.text_title_public, false);
                    }
                    helper.getView(R.id.image_expand).setScaleY(-1);
                    isExpanded = true;
                } else {
                    // Folding back uses the prefixes recorded for this row at bind time.
                    if (tmpIsWhite && tmpWhiteAdapter != null && tmpWhiteShow != null) {
                        tmpWhiteAdapter.setNewData(tmpWhiteShow);
                    }
                    if (tmpIsPublic && tmpPublicAdapter != null && tmpPublicShow != null) {
                        tmpPublicAdapter.setNewData(tmpPublicShow);
                    }
                    helper.getView(R.id.image_expand).setScaleY(1);
                    isExpanded = false;
                }
            });
        } else {
            // Without folding, the expand button and its image are hidden, and no click handler is
            // attached to the button during this bind.
            helper
                    .setGone(R.id.button_expand, false)
                    .setGone(R.id.image_expand, false);
        }
    }

    @Override
    public int viewType() {
        return 1;
    }

    /**
     * Maximum number of cells shown across both lists while the row is collapsed.
     */
    private final int ListMaxItemNum = 3;
    /**
     * Provider-wide expand state, not stored per row. Every bind that folds resets it to false,
     * and each expand-button click toggles it.
     */
    private boolean isExpanded = false;
    private boolean needCollapse = false;
}
