/*
 * Multi-type adapter for the game comment list that takes each row's view type from
 * CommentMultiItem.iType and registers one provider per row kind. It keeps the host fragment for
 * the providers and defines OnAdapterClickListener, the callbacks for likes, comment and profile
 * taps, replies, and the sort and filter buttons.
 */
package com.tencent.mirora.gamedetail.comment;

import androidx.fragment.app.Fragment;

import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class GameDetailCommentAdapter extends GamerMultiItemAdapter<CommentMultiItem, GamerViewHolder> {

    private Fragment mFragment;
    private OnAdapterClickListener mAdapterListener;

    /**
     * Passes null as the initial data; mFragment is assigned before finishInitialize because
     * registerItemProvider reads it.
     */
    public GameDetailCommentAdapter(Fragment fragment, OnAdapterClickListener adapterListener) {
        super(null);
        mFragment = fragment;
        mAdapterListener = adapterListener;
        finishInitialize();
    }

    @Override
    protected int getViewType(CommentMultiItem item) {
        return item.iType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ScoreCommentProvider(mFragment));
        mProviderDelegate.registerProvider(new GradeScoreProvider(mFragment));
        mProviderDelegate.registerProvider(new SortFilterProvider());
        mProviderDelegate.registerProvider(new CommendFragmentNoFilterProvider());
    }



    public interface OnAdapterClickListener {

        //赞或者踩某条评论
        void onSupportCommentClick(GameRecommendScoreCommentBean commentEntity);

        void onUnSupportCommentClick(GameRecommendScoreCommentBean commentEntity);

        void onCommentClick(long gameID, long commentID, String gameName, int score, String comment);

        void onCommentAvatarClick(String followedQQ);

        //查看评论详情
        void onCommentDetailClick(long commentID, String content, boolean isReply);

        //查看用户主页
        void onCommentNickNameClick(String followedQQ);

        // 写评论
        void onWriteCommentClick(GameRecommendScoreCommentBean commentEntity, String reply);

        void sortButtonClick();

        void filterButtonClick();
    }
}
