/*
 * Shows an overlay panel of assistant pages that are parsed from a JSON argument. initData injects
 * the arguments and parses them into baseBean. setupView then wires the lock, hide and back
 * controls, sizes the panel from global config and calls setupPager. setupPager builds one
 * GamePlayAssistantHelperDetail per link entry in a vertical ViewPager2, plus a horizontal tab
 * strip when there is more than one entry. Every detail-page event and panel action is forwarded
 * to the single AssistantListener, and a missing listener is logged or silently skipped.
 */
package com.tencent.mirora.zennorio;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.xfcg.biz.bean.AssistantHelpBaseBean;
import com.tencent.gamermm.comm.network.server.CfgGlobalConstantValue;
import com.tencent.midas.api.APMidasPayAPI;

import app.core.base.common.log.impl.Logger;
import app.core.cloud.AppConfig;
import app.core.cloud.assistant.GamePlayAssistantHelperDetail;
import app.core.cloud.assistant.adapter.FragmentPageAdapter;
import app.core.framework.ui.fragment.MvpFragment;
import app.core.framework.ui.holder.GameLibraryViewHolder;
import app.core.framework.ui.util.ColorUtils;

import java.io.File;

@Route(value = "mirora://native.fragment.GamePlayAssistantHelper", stringParams = "content", booleanParams = "isLocked")
public class GamePlayAssistantHelper extends MvpFragment {

    /**
     * Sets the starting pinned state; the lock button toggles it later.
     */
    @InjectParam(keys = "isLocked")
    public boolean locked = false;

    /**
     * Holds the raw JSON that initData turns into baseBean.
     */
    @InjectParam(keys = "content")
    public String contentJson;
    /**
     * Points at the same view as assistLayout, because both are looked up by assist_layout.
     */
    public View blockerView;

    public View assistLayout;
    public AssistantListener listener;
    public AssistantHelpBaseBean baseBean;
    public RecyclerView tabRecycler;

    /**
     * Called by the MvpFragment base to choose the content view.
     */
    @Override
    public int provideContentLayoutId() {
        return 2131558590;
    }

    @Override
    public void initData() {
        super.initData();
        // The parameters must be injected before parsing, because the parse reads contentJson.
        Router.injectParams(this);
        baseBean = GsonUtils.fromJson(contentJson, AssistantHelpBaseBean.class);
    }

    /**
     * Used as the pager adapter's factory, so pos indexes baseBean.linkArr. The listener field is
     * read when each callback fires, so a listener set after the pages are built still receives
     * events.
     */
    private MvpFragment createTabFragment(final int pos) {
        AssistantHelpBaseBean.AssistantHelpBean assistantHelpBean = baseBean.linkArr.get(pos);
        GamePlayAssistantHelperDetail fragment = GamePlayAssistantHelperDetail.newInstance(assistantHelpBean);
        fragment.setListener(new GamePlayAssistantHelperDetail.Listener() {
            @Override
            public void onHideAssistantAreaClick() {
                if (listener != null) {
                    listener.onHideAssistantAreaClick();
                } else {
                    Logger.log("GamePlayAssistantHelper", "GamePlayAssistantHelperDetail Listener is null, can't call onHideAssistantAreaClick");
                }
            }

            @Override
            public void onAssistantTabClick(String eventName, String title, String url) {
                if (listener != null) {
                    listener.onAssistantTabClick(eventName, title, url);
                } else {
                    Logger.log("GamePlayAssistantHelper", "GamePlayAssistantHelperDetail Listener is null, can't call onAssistantTabClick");
                }
            }

            @Override
            public void onAssistantTabShow(String eventName, String title, String url) {
                if (listener != null) {
                    listener.onAssistantTabShow(eventName, title, url);
                } else {
                    Logger.log("GamePlayAssistantHelper", "GamePlayAssistantHelperDetail Listener is null, can't call onAssistantTabShow");
                }
            }

            @Override
            public void onCopiedTextGot(String content) {
                if (listener != null) {
                    listener.onCopiedTextGot(content);
                } else {
                    Logger.log("GamePlayAssistantHelper", "GamePlayAssistantHelperDetail Listener is null, can't call onCopiedTextGot");
                }
            }

            @Override
            public void onImageDownloaded(File file) {
                if (listener != null) {
                    listener.onImageDownloaded(file);
                } else {
                    Logger.log("GamePlayAssistantHelper", "GamePlayAssistantHelperDetail Listener is null, can't call onImageDownloaded");
                }
            }
        });

        return fragment;
    }

    /**
     * Gives the panel either a fixed width or a percentage of its parent. A positive
     * iGamePlayAssistantWidth such as 300 becomes DP2PX(300) pixels. Otherwise
     * fGamePlayAssistantWidthPercent is used, and a value of 0 or less falls back to 0.4. Without
     * existing params, new ones start with width 0 and full parent height.
     */
    public final void updateLayoutWidth() {
        //横向宽度
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) assistLayout.getLayoutParams();
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
        }
        CfgGlobalConstantValue cfg = AppConfig.getGlobalConstants();
        Integer width = cfg.iGamePlayAssistantWidth;
        if (width != null && width > 0) {
            //下发dp
            lp.width = DisplayUtil.DP2PX(width);
        } else {
            //下发比例 默认40%
            lp.matchConstraintPercentWidth = cfg.fGamePlayAssistantWidthPercent > 0 ? cfg.fGamePlayAssistantWidthPercent : 0.4f;
        }

        assistLayout.setLayoutParams(lp);
    }

    /**
     * Slides the panel in each time the page is shown. It fetches the view itself, so it works
     * even when setupView returned early.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        View assistLayout = getViewHolder().getView(R.id.assist_layout);
        animate(assistLayout, true, true);
    }


    @Override
    public void setupView() {
        // With no entries, none of the views or listeners are wired and pager stays null.
        if (baseBean.linkArr == null || baseBean.linkArr.size() == 0) {
            return;
        }

        assistLayout = getViewHolder().getView(R.id.assist_layout);

        blockerView = getViewHolder().getView(R.id.assist_layout);
        // An empty listener makes the panel clickable, so taps on it are consumed and do not pass
        // to views underneath.
        blockerView.setOnClickListener(v -> {
        });

        pager = getViewHolder().getView(R.id.assistant_base_view);
        tabRecycler = getViewHolder().getView(R.id.tab_layout);

        getViewHolder().getView(R.id.assistant_lock_area);
        // Hiding plays the slide-out animation; the listener is told only when the animation ends.
        getViewHolder().setViewClickListener(R.id.assistant_hide_area, v -> animate(blockerView, false, true));
        getViewHolder().setViewClickListener(R.id.assistant_lock_area, v -> {
            // Locking hides the hide area, so a pinned panel cannot be dismissed. The icon level
            // is 1 when locked and 0 when unlocked.
            locked = !locked;
            getViewHolder().setViewImageLevel(R.id.assistant_lock, locked ? 1 : 0);
            getViewHolder().setViewVisible(R.id.assistant_hide_area, !locked);
            getViewHolder().setViewText(R.id.assistant_lock_label, locked ? "辅助助手已锁定" : "辅助助手已解锁");
            if (listener != null) listener.onAssistantPinClick(locked);
        });
        // Applies the injected lock state before any click happens.
        getViewHolder().setViewImageLevel(R.id.assistant_lock, locked ? 1 : 0);
        getViewHolder().setViewVisible(R.id.assistant_hide_area, !locked);
        getViewHolder().setViewText(R.id.assistant_lock_label, locked ? "辅助助手已锁定" : "辅助助手已解锁");
        getViewHolder().setViewClickListener(R.id.assistant_back, v -> {
            // Back goes to the detail page currently shown, which is found through the adapter and
            // the child fragment manager.
            if (pager.getAdapter() != null) {
                GamePlayAssistantHelperDetail fragmentAtPos = (GamePlayAssistantHelperDetail) ((FragmentPageAdapter) pager.getAdapter())
                        .getFragment(pager.getCurrentItem(), getChildFragmentManager());
                if (fragmentAtPos != null) {
                    fragmentAtPos.goBack();
                }
            }
        });

        updateLayoutWidth();
        setupPager();
    }

    public final void setupPager() {
        // Each page is created lazily by createTabFragment from its position in linkArr.
        final FragmentPageAdapter adapter = new FragmentPageAdapter(this, this::createTabFragment);
        adapter.setData(baseBean.linkArr);
        // Swiping is disabled, so the pager moves only through tab clicks.
        pager.setUserInputEnabled(false);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A single entry needs no tabs, so the strip is hidden and that one page fills the pager.
        if (baseBean.linkArr.size() > 1) {
            // The first tab starts selected to match pager item 0.
            baseBean.linkArr.get(0).isSel = true;
            tabRecycler.setVisibility(View.VISIBLE);
            tabRecycler.setLayoutManager(new LinearLayoutManager(
                    getContext(),
                    RecyclerView.HORIZONTAL,
                    false)
            );

            pager.setOffscreenPageLimit(2);
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Prefetch is turned
            // off there and the view cache is kept at two.
            if (pager.getChildCount() > 0) {
                RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
                recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
                recyclerView.setItemViewCacheSize(2);
            }

            int itemWidth = DisplayUtil.dip2px(getContext(), 345) / baseBean.linkArr.size();
            final BaseQuickAdapter<AssistantHelpBaseBean.AssistantHelpBean, GameLibraryViewHolder> tabAdapter =
                    new BaseQuickAdapter<AssistantHelpBaseBean.AssistantHelpBean, GameLibraryViewHolder>(2131558591) {
                        @Override
                        public void convert(final GameLibraryViewHolder holder, final AssistantHelpBaseBean.AssistantHelpBean item) {
                            holder.setViewText(R.id.assistant_tab_title, item.title);
                            holder.setViewVisible(R.id.assistant_tab_sel, item.isSel);
                            holder.setViewVisible(R.id.divide_view, holder.getAdapterPosition() != 0);
                            // selected and normal tab title colors
                            holder.setViewTextColor(R.id.assistant_tab_title, ColorUtils.getColor(GamePlayAssistantHelper.this.getContext(),
                                    item.isSel ? 2131099894 : 2131099893));
                            holder.getItemView().setOnClickListener(view -> {
                                // Clears every flag first, so exactly one tab stays selected after
                                // the click.
                                for (AssistantHelpBaseBean.AssistantHelpBean bean : baseBean.linkArr) {
                                    bean.isSel = false;
                                }
                                item.isSel = true;

                                // Jumps straight to the page without a scroll animation. The
                                // rebind that follows refreshes every tab's indicator and color.
                                pager.setCurrentItem(holder.getAdapterPosition(), false);
                                notifyDataSetChanged();

                                // The item's link is sent in the title slot and no url is passed.
                                if (listener != null)
                                    listener.onAssistantTabClick("35", item.link, null);
                            });
                        }
                    };

            tabAdapter.setNewData(baseBean.linkArr);

            tabRecycler.setAdapter(tabAdapter);
            tabAdapter.notifyDataSetChanged();
        } else {
            tabRecycler.setVisibility(View.GONE);
        }
    }

    public void setListener(AssistantListener listener) {
        this.listener = listener;
    }

    public ViewPager2 pager;

    /**
     * Slides horizontally by the view's own width over 100 ms. Showing moves from one width to the
     * right back to 0, and hiding moves from 0 to one width right. Only a hide with supportGone
     * attaches a listener; it hides the hide area while the animation runs, restores it at the end
     * and then notifies the listener.
     */
    public final void animate(View assistLayout, boolean show, boolean supportGone) {
        float fromX = show ? 1.0f : 0.0f;
        float toY = 0.0f;
        float toX = show ? 0.0f : 1.0f;
        float fromY = 0.0f;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(100);

        if (!show) {
            if (supportGone) {
                getViewHolder().setViewVisible(R.id.assistant_hide_area, false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getViewHolder().setViewVisible(R.id.assistant_hide_area, true);
                        if (listener != null) listener.onHideAssistantAreaClick();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        getViewHolder().setViewVisible(R.id.assistant_hide_area, true);
                    }
                });
            }
        }
        assistLayout.startAnimation(animation);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Tells the base class to treat this fragment as an overlay.
     */
    @Override
    public boolean isOverlay() {
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls APMidasPayAPI.H5Release whenever the view is torn down.
        APMidasPayAPI.H5Release();
    }

    /**
     * Receives pin changes, hide requests and every event forwarded from the detail pages.
     */
    public interface AssistantListener {
        void onAssistantPinClick(boolean locked);

        void onHideAssistantAreaClick();

        void onAssistantTabShow(String event, String title, String url);

        void onAssistantTabClick(String event, String title, String url);

        void onCopiedTextGot(String content);

        void onImageDownloaded(File image);
    }
}
