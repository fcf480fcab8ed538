/*
 * Multi-type list adapter for the recruit page. It registers one provider per row type and picks
 * each row's provider from the item's own type. It keeps references to three of the providers so
 * the page can push one shared click listener into them and reach the appointment provider's
 * nested list. It also defines the callback interface those providers report to.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import androidx.annotation.Nullable;

import app.game.model.ActivityResponse;
import app.feed.model.GameInfo;
import app.game.model.HomeMultiItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;
import app.ui.list.adapter.ListAdapter;

public class RecruitMultiItemAdapter extends ProviderListAdapter<HomeMultiItem, GamerViewHolder> {

    private RecruitFragmentAppointProvider mAppointProvider;
    private RecruitHoriListProvider mHoriCardProvider;
    private RecruitMainCardProvider mMainCardProvider;

    /**
     * The three provider fields are assigned only inside registerItemProvider.
     * getAppointSubListAdapter and setOnProviderClickListener dereference them, so they rely on
     * that registration having run.
     */
    public RecruitMultiItemAdapter() {
        super(null);
        finishInitialize();
    }

    public ListAdapter<GameInfo, GamerViewHolder>
    getAppointSubListAdapter() {
        return mAppointProvider.getSubListAdapter();
    }

    /**
     * Nine providers are registered, each declaring its own view type. Only the horizontal list,
     * appointment and main card providers are also kept in fields.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RecruitFragmentTitleProvider());
        mProviderDelegate.registerProvider(new RecruitFragmentButtonProvider());
        mProviderDelegate.registerProvider(new RecruitBannerProvider());
        mProviderDelegate.registerProvider(new RecruitFragmentTestTimeProvider());
        mProviderDelegate.registerProvider(new RecruitFragmentKingKongProvider());
        mProviderDelegate.registerProvider(new RecruitMyTestProvider());
        mProviderDelegate.registerProvider(mHoriCardProvider = new RecruitHoriListProvider());

        mProviderDelegate.registerProvider(mAppointProvider = new RecruitFragmentAppointProvider());
        mProviderDelegate.registerProvider(mMainCardProvider = new RecruitMainCardProvider());
    }

    /**
     * The same listener instance is shared by three providers. Passing null detaches it from the
     * main card provider, whose handlers then skip the callback.
     */
    public void setOnProviderClickListener(@Nullable RecruitMultiItemAdapter.OnItemClickListener listener) {

        mAppointProvider.setOnItemClickListener(listener);
        mMainCardProvider.setOnItemClickListener(listener);
        mHoriCardProvider.setOnItemClickListener(listener);
    }

    /**
     * The card and apply callbacks receive the version bean and a flag. The switch callback
     * receives a GameInfo, its position and the switched-to state.
     */
    public interface OnItemClickListener {
        /**
         * 普通卡片的点击事件
         */
        void onRecruitCardClick(ActivityResponse.VersionInfo bean, boolean isClickApply);

        /**
         * 卡片的报名按钮点击事件
         */
        void onRecruitCardApplyClick(ActivityResponse.VersionInfo bean, boolean isClickApply);

        /**
         * 点击提醒卡片的开关
         *
         * @param newStatus    新状态
         */
        void onRemindCardSwitchClick(GameInfo bean, int position, boolean newStatus);
    }

    /**
     * The type comes from the item itself, so it must match some registered provider's viewType(),
     * for example 7 for the main card or 12 for the my-test row.
     */
    @Override
    public int getViewType(HomeMultiItem item) {
        return item.getItemType();
    }
}
