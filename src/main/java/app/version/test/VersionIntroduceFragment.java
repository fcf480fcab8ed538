/*
 * Fragment that shows a version's text introduction and a horizontal strip of cover images;
 * tapping an image opens a full preview. newInstance stores an introduce string in the arguments,
 * and initParam reads it back. The visible content, however, comes from versionInfo, so
 * setVersionInfo must be called before setupContentView runs. previewItems is filled in the same
 * loop as the gallery data, so it holds one preview entry per cover, in the same order.
 */
package app.version.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.image.preview.PreviewActivity;

import app.game.gallery.GalleryMedia;
import app.game.gallery.GalleryMultiItem;
import app.game.gallery.GameGalleryAdapter;
import app.game.model.GameVersionInfo;
import app.message.model.MessageItem;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.page.base.BasePageFragment2;

import java.util.ArrayList;
import java.util.List;

public class VersionIntroduceFragment extends BasePageFragment2{

    public String introduce;
    public TextView introduceView;

    public RecyclerView gallery;
    public ArrayList<MessageItem> previewItems = new ArrayList<>();

    public GameVersionInfo versionInfo;

    public VersionIntroduceFragment()
    {

    }

    /**
     * Stores msg under the "introduce" key; initParam reads it back with an empty-string default
     * when the key is absent.
     */
    public static VersionIntroduceFragment newInstance(String msg)
    {
        Bundle bundle = new Bundle();
        bundle.putString("introduce",msg);

        VersionIntroduceFragment fragment = new VersionIntroduceFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setVersionInfo(GameVersionInfo info)
    {
        versionInfo = info;
    }

    @Override
    public void initParam() {
        super.initParam();

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            introduce = bundle.getString("introduce", "");
        }
    }

    @Override
    public void setupContentView() {
        gallery = (RecyclerView) VH().getView(R.id.game_gallery);

        GameGalleryAdapter gameGalleryAdapter = new GameGalleryAdapter(DisplayUtil.DP2PX(120));
        gallery.setAdapter(gameGalleryAdapter);
        // Horizontal, non-reversed list. Nested scrolling is turned off so the strip does not take
        // part in a scrolling parent's nested scroll.
        gallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        gallery.setNestedScrollingEnabled(false);
        gallery.addItemDecoration(new SpacingItemDecoration(
                1,DisplayUtil.DP2PX(6)));

        introduceView = (TextView) VH().getView(R.id.game_introduce);

        // With no versionInfo, the text and gallery stay empty, but the click listener below is
        // still attached.
        if(versionInfo != null)
        {
            if (!TextUtils.isEmpty(versionInfo.szVerInfo)) {
                introduceView.setText(versionInfo.szVerInfo);
            }

            // Each entry of getCoverList yields one gallery media item (second argument empty) and
            // one text preview item at the same index. The gallery is bound only when the cover
            // list string is non-empty.
            if (!TextUtils.isEmpty(versionInfo.szGameCoverList)) {
                List<GalleryMedia> mediaList = new ArrayList<>();
                previewItems.clear();
                String[] covers = versionInfo.getCoverList();
                for (String cover : covers) {
                    mediaList.add(new GalleryMedia(cover,""));
                    // previewItems is cleared above, so a second setupContentView call does not
                    // append duplicate covers or shift preview positions.
                    previewItems.add(MessageItem.ofText(cover));
                }
                gameGalleryAdapter.bindGalleryItems(mediaList);
            }
        }

        gameGalleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GalleryMultiItem item = (GalleryMultiItem)adapter.getItem(position);
                if (item != null) {
                    // Only items of type 1 open the preview. The adapter position is passed as the
                    // start index into previewItems.
                    if (item.getItemType() == 1) {
                        PreviewActivity.start(getContext(), previewItems, position);
                    }
                }
            }
        });
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_version_introduce;
    }
}
