/*
 * Binds the viewType 9 row that shows one topic cover image. Tapping the row opens the topic's H5
 * page, built from iCollectionID, through the app's web page route.
 */
package com.tencent.gamereva.home.ufohome;

import android.view.View;

import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeTopicImageProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.item_home_topic_image;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        super.convert(helper, item, position);
        UfoHomeBean.DataBean data = item.getItemBean();
        // The scene id from SceneRecorder, keyed by this row's adapter position, is passed along
        // with the cover load.
        String SceneId = SceneRecorder.listAddFirstVisibleScene(getRecyclerView(), "scene.home.page.first.snapshoot", position);
        helper.displayImageAndPlaceholder(helper.itemView.getContext(), R.id.game_cover, data.szCoverUrl, R.mipmap.default_banner_cover, SceneId)
                .itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topicUrl = UfoHelper.route().urlOfUfoHomeTopicGameH5Page(data.iCollectionID);
                String webPageUrl = UfoHelper.route().urlOfGamerWebPage(topicUrl, "", false);
                Router.build(webPageUrl).go(helper.itemView.getContext());
            }
        });
    }

}
