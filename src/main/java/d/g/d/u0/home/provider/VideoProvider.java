/*
 * Binds a video card laid out like GameLibraryProvider's game card. convert sets margins by
 * position parity, makes the whole item open the video player and loads the cover with color
 * extraction. It then fills the game icon, title, and like and comment counts. openVideo turns the
 * article id into JSON play info, gets the player URL from AppNavigation's URL API and routes to
 * it. Rows without an article or base article get nothing beyond super.convert.
 */
package d.g.d.u0.home.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoArticleBean;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;
import com.tencent.mirora.model.bean.VideoGameBean;
import com.tencent.mirora.model.bean.VideoGameStoreBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.core.AppNavigation;
import app.login.GlideColorLoader;
import d.g.d.u0.home.HomeItem;

public class VideoProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    /**
     * Cover decode width, converted from 180dp to pixels once when the provider is created.
     */
    public int coverSize = DisplayUtil.DP2PX(180);

    @Override
    public int layout() {
        return R.layout.item_game_library_video;
    }

    @Override
    public int viewType() {
        return 106;
    }


    private void openVideo(VideoBaseArticleBean videoArticleBean, View view) {
        // Only the article id is filled in, as a string, and both long fields are 0.
        VideoPlayInfoBean videoPlayInfoBean = new VideoPlayInfoBean(0L, videoArticleBean.id + "", 0L);

        String url = AppNavigation.getUrlApi().getVideoPlayUrl(JsonUtil.toJson(videoPlayInfoBean));
        // Router derives the request code from the same URL it opens.
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(mContext);
    }


    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        VideoBaseArticleBean videoArticle = item.videoArticle;
        if (videoArticle != null && videoArticle.baseArticle != null) {
            //主体背景大小改变, 左右角标注意
            View main_bg = holder.getView(R.id.main_bg);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) main_bg.getLayoutParams();
            holder.getItemView().setVisibility(View.VISIBLE);
            // Same margin rule as the game card: odd positions get 16dp left and 6dp right, and
            // even positions get the reverse.
            if (position % 2 == 1) {
                params.setMargins(DisplayUtil.dip2px(mContext, 16), 0, DisplayUtil.dip2px(mContext, 6), 0);
            } else {
                params.setMargins(DisplayUtil.dip2px(mContext, 6), 0, DisplayUtil.dip2px(mContext, 16), 0);
            }
            main_bg.setLayoutParams(params);

            // The listener is replaced on each bind, so a click opens the article bound last.
            VideoBaseArticleBean finalVideoArticle = videoArticle;
            holder.itemView.setOnClickListener(view -> {
                openVideo(finalVideoArticle, view);
            });
            //获取封面
            String coverUrl = videoArticle.baseArticle.videoCover;

            ImageView gameCover = holder.getView(R.id.game_cover);
            // Without a bitmap the callback keeps the current image. It tints the name band and
            // tag text and draws a gradient from the main color to the sub color behind them.
            GlideColorLoader.loadImage(mContext, coverUrl, gameCover, coverSize, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap bitmap, int mainColor, int subColor, int tagsTextColor) {
                    if (bitmap != null) {
                        gameCover.setImageBitmap(bitmap);
                    }
                    holder.setBackgroundColor(R.id.game_name_bg_view, subColor);
                    holder.setTextColor(R.id.game_tags, tagsTextColor);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{mainColor, subColor});
                    holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);

                }
            });

            VideoArticleBean baseArticleBean = videoArticle.baseArticle;
            // The icon is loaded only when the article's game and that game's store are both
            // present.
            if (baseArticleBean != null) {
                VideoGameBean videoGameBean = baseArticleBean.game;
                if (videoGameBean != null) {
                    VideoGameStoreBean videoGameStoreBean = videoGameBean.gameStore;
                    if (videoGameStoreBean != null) {
                        holder.loadImageWithPlaceholder(mContext, R.id.game_icon_iv, videoGameStoreBean.szGameIcon, DisplayUtil.dip2px(mContext, 12));
                    }
                }
            }

            // The title and counts are set only when cnt exists. Counts above 9999 go through
            // StringUtil.formatNumber, so 12000 is formatted while 9999 prints as is.
            if (videoArticle.cnt != null) {
                holder
                        .setText(R.id.game_name, videoArticle.baseArticle.simpleArticleTitle)
                        .setText(R.id.up_tv, videoArticle.cnt.heartCnt > 9999 ? StringUtil.formatNumber(videoArticle.cnt.heartCnt) : videoArticle.cnt.heartCnt + "")
                        .setText(R.id.comment_tv, videoArticle.cnt.commentCnt > 9999 ? StringUtil.formatNumber(videoArticle.cnt.commentCnt) : videoArticle.cnt.commentCnt + "");

            }
        }

    }

}
