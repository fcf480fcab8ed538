/*
 * Shows a version's introduction text and a horizontal gallery of its pictures. Tapping a picture
 * opens PreviewActivity over the whole picture list at the tapped position. The VersionDetailBean
 * must be supplied through setVersionDetail before the view is built, because setupContentView
 * reads it only once. The introduce string passed to newInstance is only restored into mIntroduce.
 */
package com.tencent.mirora.closebeta.version;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.detail.GameGalleyAdapter;
import com.tencent.gamereva.gamedetail.detail.GamePictureInfo;
import com.tencent.gamereva.gamedetail.detail.GamePictureItem;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.gamermm.image.preview.PreviewActivity;
import com.tencent.gamermm.image.preview.PreviewBean;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏简介
 */
public class IntroduceFragment extends GamerFragment {

    String mIntroduce;

    private RecyclerView mGamePictureGallery;
    private TextView mIntroduceTextView;
    /**
     * Preview beans kept in the same order as the gallery pictures and handed to PreviewActivity
     * on a tap.
     */
    private ArrayList<PreviewBean> mPreviews = new ArrayList<>();
    private VersionDetailBean mVersionDetail;



    /**
     * Stores the text under the argument key "introduce", which initParam reads back with "" as
     * the default.
     */
    public static IntroduceFragment newInstance(String introduce) {
        Bundle bundle = new Bundle();
        bundle.putString("introduce", introduce);
        IntroduceFragment introduceFragment = new IntroduceFragment();
        introduceFragment.setArguments(bundle);
        return introduceFragment;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle arguments = getArguments();
        if(arguments != null){
            mIntroduce = arguments.getString("introduce", "");
        }
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_version_introduce;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void setupContentView() {
        // The gallery is built first, so the click listener is attached even when there are no
        // pictures. Text and pictures are filled only from a non-null mVersionDetail, and a blank
        // field leaves that part as the layout defines it.
        mGamePictureGallery = VH().getView(R.id.game_gallery);
        GameGalleyAdapter adapter = new GameGalleyAdapter(DisplayUtil.DP2PX(120));
        mGamePictureGallery.setAdapter(adapter);
        mGamePictureGallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mGamePictureGallery.setNestedScrollingEnabled(false);
        mGamePictureGallery.addItemDecoration(new GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(6)));

        mIntroduceTextView = VH().getView(R.id.game_introduce);
        if (mVersionDetail != null){
            if (!TextUtils.isEmpty(mVersionDetail.szVerInfo)){
                mIntroduceTextView.setText(mVersionDetail.szVerInfo);
            }
            if (!TextUtils.isEmpty(mVersionDetail.szGameCoverList)) {
                List<GamePictureInfo> picList = new ArrayList<>();
                mPreviews.clear();
                for (String image : mVersionDetail.getGameImages()) {
                    picList.add(new GamePictureInfo(image, ""));
                    PreviewBean previewBean = PreviewBean.createImagePreview(image);
                    // mPreviews is cleared before this loop, so building the view again keeps the
                    // positions in step with the gallery.
                    mPreviews.add(previewBean);
                }
                adapter.convertNewData(picList);
            }
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GamePictureItem item = (GamePictureItem) adapter.getItem(position);
                // Only items of type 1 open the preview, and the adapter position is used directly
                // as the index into mPreviews.
                if (item != null && item.getItemType() == 1) {
                    PreviewActivity.start(getContext(), mPreviews, position);
                }
            }
        });
    }

    /**
     * Only stores the bean and does not refresh views already built, so calling it after
     * setupContentView shows nothing new until setupContentView runs again.
     */
    public void setVersionDetail(VersionDetailBean versionDetail){
        mVersionDetail = versionDetail;
    }
}
