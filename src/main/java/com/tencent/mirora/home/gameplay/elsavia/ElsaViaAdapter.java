/*
 * Lays out a multi-type list of game-related sections by registering seven item providers and
 * picking each item's view type from the item itself. The adapter keeps the banner and appointment
 * providers in fields so that one external listener can be forwarded to both of them.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class ElsaViaAdapter extends GamerNestedRvAdapter<ElsaViaMultiItem, GamerViewHolder> {

    public interface OnItemClickListener {
        void onBannerElsaVia(BannerBean.BannerSingleItem bannerSingleItem);
        void onBannerClick(BannerBean.BannerSingleItem bannerSingleItem);
        void onAppointGameCardClick(AppointmentBean appointmentBean);
        void onAppointGameButtonClick(AppointmentBean appointmentBean);
    }

    private ElsaViaBannerProvider mBannerProvider;
    private ElsaViaAppointmentProvider mAppointmentProvider;

    public ElsaViaAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(ElsaViaMultiItem item) {
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ElsaViaHeaderProvider());
        mBannerProvider = new ElsaViaBannerProvider();
        mProviderDelegate.registerProvider(mBannerProvider);

        mProviderDelegate.registerProvider(new ElsaViaGuideProvider());
        mProviderDelegate.registerProvider(new ElsaViaItemProvider());
        mProviderDelegate.registerProvider(new ElsaViaTitleProvider());
        mProviderDelegate.registerProvider(new ElsaViaManagerProvider());

        mAppointmentProvider = new ElsaViaAppointmentProvider();
        mProviderDelegate.registerProvider(mAppointmentProvider);
    }

    /**
     * Requires registerItemProvider to have run first; before that both provider fields are null
     * and this call throws. The same listener object receives both the banner callbacks and the
     * appointment callbacks.
     */
    public void setOnProviderClickListener(OnItemClickListener listener) {
        mBannerProvider.setOnItemClickListener(listener);
        mAppointmentProvider.setOnItemClickListener(listener);
    }
}
