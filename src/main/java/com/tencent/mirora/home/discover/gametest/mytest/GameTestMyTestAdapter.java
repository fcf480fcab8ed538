/*
 * A list adapter that draws MyTestMultiItem rows through four registered item providers, choosing
 * a provider by each item's type. Click and add-group listeners are not kept by the adapter; they
 * are forwarded to the QQ group, public test and participated providers. The recruit provider gets
 * no listener. The provider fields are assigned in registerItemProvider, and the setters
 * dereference them, so they only work after registration has run.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import androidx.annotation.Nullable;

import app.game.model.GameTestVersion;
import app.game.model.QqGroup;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;

public class GameTestMyTestAdapter extends ThrottledClickProviderAdapter<MyTestMultiItem, GamerViewHolder> {
    /**
     * One implementation receives clicks from the QQ group, public test and participated rows.
     * Each method is tied to a single row action.
     */
    public interface OnItemClickListener {
        //点击qq群加群入口
        void onGroupAddClick(QqGroup info);
        //点击qq群卡片
        void onGroupCardClick(QqGroup info);
        //公测/招募列表item申请按钮
        void onPublicTestItemApplyClick(GameTestVersion gameTestVersion);
        //公测/招募列表item点击
        void onPublicTestItemClick(GameTestVersion gameTestVersion);
        //已申请列表item点击
        void onParticipatedItemClick(GameTestVersion gameTestVersion);
        //已申请列表item任务按钮
        void onParticipatedItemTaskClick(GameTestVersion gameTestVersion);
    }

    /**
     * Passed only to the participated-test provider. The boolean result is interpreted by that
     * provider.
     */
    public interface OnAddGroupListener{
        boolean onAddGroupClick();
    }

    private MyTestQQGroupProvider mQQGroupProvider;
    private MyTestFragmentPublicTestProvider mPublicProvider;
    private MyTestFragmentParticipatedTestProvider mParticipatedProvider;

    /**
     * Calls finishInitialize as soon as the adapter is constructed.
     */
    public GameTestMyTestAdapter() {
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(mQQGroupProvider = new MyTestQQGroupProvider());
        mProviderDelegate.registerProvider(new MyTestFragmentRecruitProvider());
        mProviderDelegate.registerProvider(mPublicProvider = new MyTestFragmentPublicTestProvider());
        mProviderDelegate.registerProvider(mParticipatedProvider = new MyTestFragmentParticipatedTestProvider());
    }

    @Override
    public int getViewType(MyTestMultiItem item) {
        // The item's own type is used as the view type, so it must match a type that one of the
        // registered providers handles.
        return item.getItemType();
    }


    /**
     * Forwards the listener only to the participated-test provider.
     */
    public void setOnAddGroupListener(GameTestMyTestAdapter.OnAddGroupListener listener){
        mParticipatedProvider.setOnAddGroupListener(listener);
    }

    /**
     * The same listener, or null, is handed to all three providers.
     */
    public void setOnProviderClickListener(@Nullable OnItemClickListener listener) {
        mQQGroupProvider.setOnItemClickListener(listener);
        mPublicProvider.setOnItemClickListener(listener);
        mParticipatedProvider.setOnItemClickListener(listener);
    }
}
