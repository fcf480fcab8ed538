/*
 * Collapsing-toolbar screen that lists games from either the later-play list or a given set of
 * game ids. Routing fills gameType, imageUrl and gameIds, and loadPageData picks the presenter
 * call by game type. The result returns through showQuickPlayGameList, which fills both the
 * adapter and the parallel list used for launching. Clicks record the row position, and
 * enable-status updates from EnableStateLiveData are applied to that row as a partial refresh.
 */
package com.tencent.gamereva.haowan.quickplay;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.livedata.EnableStateLiveData;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.router.annotation.InjectParam;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamermm.ui.base.GamerCollapBarActivity;
import com.tencent.gamermm.ui.fresco.FrescoHelper;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

@Route(value = "mirora://native.page.QuickPlayGameActivity"
        , stringParams = {"imageUrl","gameIds"}
        ,intParams ={"gameType"}
)
public class QuickPlayGameActivity extends GamerCollapBarActivity
        implements QuickPlayGameContract.View, BaseQuickAdapter.OnItemChildClickListener , BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "QuickPlayGameActivity";

    GamerMvpDelegate<IGamerMvpModel, QuickPlayGameContract.View,
            QuickPlayGameContract.Presenter> mMvpDelegate;

    // Values of mGameType: 1 loads the later-play list and shows the fixed header image; any other
    // value loads by game ids and shows the image from imageUrl.
    public final static int  GAME_TYPE_LATER_PLAY = 1;
    public final static int  GAME_TYPE_TOPIC_PLAY = 2;

    @InjectParam(keys = "gameType")
    int mGameType;
    @InjectParam(keys = "imageUrl")
    String mToorBarBackGroundUrl = null;

    @InjectParam(keys = "gameIds")
    String mGameids;
    private GamerQuickAdapter<LaterGameBean, GamerViewHolder> mAdapter;
    // Row last clicked. It stays -1 until a click, and the enable-status observer reads it to pick
    // the row to update.
    private int mClickPosition = -1;

    // Same list instance given to the adapter, used to look up the game id of a clicked row.
    private List<LaterGameBean> mRecycleData;

    @Override
    public void initParam() {
        // Without an intent there are no extras, so the injected fields keep their defaults.
        if (getIntent() == null) return;
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_quick_play_game;
    }


    @Override
    public void setupContentView() {
        RecyclerView rcAdapter = VH().$(R.id.rc_quick_game);
        // createAdapter runs here, before the observer below is registered, so mAdapter is already
        // set when the observer reads it.
        rcAdapter.setAdapter(createAdapter());
        rcAdapter.setLayoutManager(createLayoutManager());
        rcAdapter.addItemDecoration(createItemDecoration());
        EnableStateLiveData.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // While mClickPosition is still -1 no row matches, and the null check skips the
                // update.
                LaterGameBean item = mAdapter.getItem(mClickPosition);
                if (item != null) {
                    item.iEnableStatus = status;
                    // Passing the status as the payload makes QuickPlayGameAdapter.convertPayloads
                    // redraw only the play button instead of the whole row.
                    mAdapter.notifyItemChanged(mClickPosition, status);
                }
            }
        });
    }

    @Override
    public void configCollapingImage() {
        mTopBar.setNavigationIcon(R.mipmap.bg_collaping_toolbar_back);
        mShareIamge.setImageResource(R.mipmap.icon_toolbar_share);
        if(mGameType == GAME_TYPE_LATER_PLAY) {
            mCollapingImage.setImageResource(R.mipmap.bg_play_latter_head);
        } else {
            FrescoHelper.display(mCollapingImage, mToorBarBackGroundUrl);
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is expanded and goes negative as it collapses. Past
                // 300 pixels, e.g. at -301, the dark back and share icons replace the light ones;
                // at -300 or above the light icons return.
                if (i < -300) {
                    mTopBar.setNavigationIcon(R.mipmap.toolbar_back_icon);
                    mShareIamge.setImageResource(R.mipmap.icon_toolbar_share_black);
                } else {
                    mTopBar.setNavigationIcon(R.mipmap.bg_collaping_toolbar_back);
                    mShareIamge.setImageResource(R.mipmap.icon_toolbar_share);
                }
            }
        });
        if (mGameType == GAME_TYPE_TOPIC_PLAY) {
            mQickPlayButton.setVisibility(View.INVISIBLE);
        } else {
            mQickPlayButton.setVisibility(View.INVISIBLE);
        }
    }

    protected GamerQuickAdapter<LaterGameBean, GamerViewHolder> createAdapter() {
        // Builds the adapter once and returns the same one on later calls, so the click listeners
        // are attached only once.
        if (mAdapter == null) {
            QuickPlayGameAdapter quickPlayGameAdapter = new QuickPlayGameAdapter(R.layout.item_quick_start_game);
            mAdapter = quickPlayGameAdapter;
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
        }
        return mAdapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        return layoutManager;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The spacing is given as 20 dp converted to pixels.
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(20));
    }


    @Override
    public void connectMVP() {
        // Wires UfoModel, this view and a new QuickPlayGamePresenter together; the presenter
        // receives the delegate in connect and uses it to reach this view.
        mMvpDelegate = new GamerMvpDelegate<>(this);
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new QuickPlayGamePresenter())
                .connect();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showLoadResultFail(String msg, boolean isRefresh) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls unsubscribe on the presenter, whose list requests are registered through
        // addSubscription.
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    @Override
    public void loadPageData() {
        // The literal 1 is GAME_TYPE_LATER_PLAY. Any other type, including 0 when no gameType
        // extra arrived, loads by mGameids.
        if (mGameType == 1) {
            mMvpDelegate.queryPresenter().getLaterPlayGamList();
        } else {
            mMvpDelegate.queryPresenter().getQuickPlayGame(mGameids);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list for every result, whatever the request and result codes.
        loadPageData();
    }

    @Override
    public void finishRefresh(boolean success) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Records the row for later enable-status updates, then launches the game with the iGameID
        // at the same position in mRecycleData. That position matches the adapter's because both
        // hold the list from showQuickPlayGameList.
        mClickPosition = position;
        // 直接启动游戏
        ZennoRioEntry.enterNormal(this, mRecycleData.get(position).iGameID, 0, "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A plain row click only records the position; it does not launch anything.
        mClickPosition = position;
    }

    @Override
    public void showQuickPlayGameList(List<LaterGameBean> rsp) {
        // The field and the adapter get the same list, which keeps positions aligned for
        // onItemChildClick.
        mRecycleData = rsp;
        mAdapter.setNewData(rsp);
    }
}
