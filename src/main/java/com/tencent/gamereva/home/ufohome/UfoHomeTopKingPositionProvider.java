/*
 * Binds the row of viewType 10, a single line of shortcut entries from kingKongBeans laid out in a
 * TagFlowLayout. convert first sizes the cards from the screen width and the entry count, then
 * sets the horizontal gap. It then installs a TagAdapter that inflates one icon-and-name view per
 * entry. It also installs a click listener that records a track event and routes to the entry's
 * szUrl, sending a signed-out user to the login page when the entry needs login.
 */
package com.tencent.gamereva.home.ufohome;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.model.bean.HomeBannerBaseBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeTopKingPositionProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    private static final String TAG = "UfoHomeTopKingPositionProvider.java";

    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public int layout() {
        return R.layout.item_home_important_flow_layout;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        TagFlowLayout tagFlowLayout = helper.$(R.id.fl_king_style);

        // Each card gets an equal share of the screen minus 20dp, capped at 71dp, so kingKongBeans
        // must be non-empty for the division. Example at density 3 on a 1080px screen: 6 entries
        // give 1020 / 6 = 170px, below the 213px cap, so nothing is left over and the gap works
        // out to 0.
        int cardWidth = (DisplayUtil.getScreenWidth((helper.itemView.getContext())) - DisplayUtil.DP2PX(20)) / item.kingKongBeans.size();
        if(cardWidth >= DisplayUtil.DP2PX(71)) {
            cardWidth = DisplayUtil.DP2PX(71);
        }

        // Leftover width is shared by the gaps between entries, e.g. 1080px screen, 60px margin
        // and 4 cards of 213px leave 168px, so 56px per gap. A single entry has no gap, so its
        // width is zero.
        int dividerWidth = item.kingKongBeans.size() > 1 ? (DisplayUtil.getScreenWidth((helper.itemView.getContext())) - DisplayUtil.DP2PX(20) - cardWidth * item.kingKongBeans.size()) / (item.kingKongBeans.size() - 1) : 0;
        GULog.i(TAG, "screenWidth: " + DisplayUtil.getScreenWidth((helper.itemView.getContext())) + "  cardWidth: " + cardWidth + "  dividerWidth: " + dividerWidth);

        tagFlowLayout.setDividerHorizontal(dividerWidth);

        // Effectively final copy, since the anonymous adapter cannot capture cardWidth after it
        // was reassigned.
        int finalCardWidth = cardWidth;
        helper.setTagAdapter(R.id.fl_king_style, new TagAdapter<HomeBannerBaseBean.KingKongBean>(item.kingKongBeans) {

            @Override
            public View getView(FlowLayout parent, int position, HomeBannerBaseBean.KingKongBean bean) {
                // A fresh view is inflated for every entry with no parent, so the root's XML
                // layout params are not applied and no earlier image can remain on the icon.
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_important_area_item, null);

                TextView kingName = convertView.findViewById(R.id.king_name);
                ImageView kingIcon = convertView.findViewById(R.id.king_icon);
                ViewGroup.LayoutParams params = kingIcon.getLayoutParams();
                params.width = finalCardWidth;
                // The icon keeps a 71:59 aspect ratio; a 213px width gives 213 * 59 / 71 = 177px
                // height.
                params.height = (finalCardWidth * 59) / 71;
                kingIcon.setLayoutParams(params);

                // An empty image URL leaves the icon without any image, while the name is still
                // set below.
                if (!TextUtils.isEmpty(bean.getKingKongContent().szImgUrl)) {
                    // Case-sensitive check of the last three characters, so a URL ending in "GIF"
                    // takes the GUImageLoader branch instead.
                    if (bean.getKingKongContent().szImgUrl.substring(bean.getKingKongContent().szImgUrl.length() - 3).equals("gif")) {
                        Glide.with(parent.getContext()).asGif()
                                .load(Uri.parse(bean.getKingKongContent().szImgUrl))
                                .listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide handle the failure on
                                        // kingIcon in its usual way.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (resource != null) {
                                            resource.setLoopCount(1);//gif图只播放一次
                                        }
                                        // Returning false lets Glide still place the drawable into
                                        // kingIcon after the loop count is set.
                                        return false;
                                    }
                                })
                                .into(kingIcon);
                    } else {
                        // Non-GIF images load through GUImageLoader as webp, with the placeholder
                        // shown until the image is ready.
                        GUImageLoader.get().load(parent.getContext(), new GUImageLoader.Builder(bean.getKingKongContent().szImgUrl).setFormat("webp").setQuality(0, 70).placeHolder(R.mipmap.bg_img_placeholder), kingIcon);
                    }
                }

                kingName.setText(bean.getKingKongContent().txt);

                return convertView;
            }
        }).setOnTagClickListener(R.id.fl_king_style, new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Every tap is tracked first, with a 1-based position; for example, the third
                // entry sends action "3", even when no route follows.
                new TrackBuilder("frame_jingang_click", "1")
                        .eventArg("action", position + 1 + "")
                        .eventArg("extra_info", item.kingKongBeans.get(position).getKingKongContent().txt)
                        .track();

                GULog.e("Sophia", "path:" + item.kingKongBeans.get(position).getKingKongContent().szUrl);
                // With a null szUrl the tap is only tracked and no navigation happens.
                if (item.kingKongBeans.get(position).getKingKongContent().szUrl != null) {

                    if (item.kingKongBeans.get(position).getKingKongContent().iNeedLogin) {
                        if (GamerProvider.provideAuth().isAlreadyLogin()) {
                            Router
                                    .build(item.kingKongBeans.get(position).getKingKongContent().szUrl)
                                    .callback(new DefaultRouteCallback(helper.itemView.getContext(), "",
                                            true))
                                    .go(helper.itemView.getContext());
                        } else {
                            // A signed-out user tapping a login-only entry goes to the login page;
                            // this listener does not open the entry's URL in that case.
                            Router.build(UfoHelper.route().urlOfLoginPage()).go(helper.itemView.getContext());
                            return true;
                        }
                    } else {
                        Router
                                .build(item.kingKongBeans.get(position).getKingKongContent().szUrl)
                                .callback(new DefaultRouteCallback(helper.itemView.getContext(), "",
                                        true))
                                .go(helper.itemView.getContext());
                    }
                }

                // The tap is reported as consumed in every branch.
                return true;
            }
        });
    }
}
