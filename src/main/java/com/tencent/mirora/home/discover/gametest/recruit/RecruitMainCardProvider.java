/*
 * Binds a home list item carrying a main recruit version into the large recruit card. The card
 * shows an icon, name, tags and tip, plus a banner cover whose extracted colors tint the card
 * background and a gradient shadow. The apply button's label depends on whether sign-up has closed
 * and whether the user has joined. Clicks on the card and on the button both go to the listener
 * the owning adapter pushes in, and both record the same click event. Every bind records a show
 * event.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.ActivityResponse;
import app.game.model.HomeMultiItem;
import gamer.common.util.EventTracker;
import app.ui.list.checkable.FlowTagAdapter;
import app.text.span.GamerViewHolder;
import app.login.GlideColorLoader;
import ui.recycler.provider.HostedItemProvider;

public class RecruitMainCardProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {

    /**
     * Null until setOnItemClickListener is called. The click handlers read it at click time, so a
     * listener set after binding still receives clicks.
     */
    private RecruitMultiItemAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Returns the first entry of a comma-separated URL list, so "a.png,b.png" gives "a.png". A
     * null or empty input gives "". An input made only of commas splits into no parts, so the
     * whole input string is returned.
     */
    private String getBeanFirstImage(String imageUrls) {
        if (imageUrls != null && imageUrls.length() > 0) {
            String[] split = imageUrls.split(",");
            if (split.length > 0) {
                return split[0];
            }
            return imageUrls;
        }
        return "";
    }

    /**
     * Sends the click event with all three ids as strings. The banner id is sent under the
     * "action" key.
     */
    private void pointRecruitPointClick(int productId, int versionId, int bannerId) {
        new EventTracker("recruit_gamebig_click", "1")
                .addParam("game_id", productId + "")
                .addParam("version_id", versionId + "")
                .addParam("action", bannerId + "")
                .track();
    }

    /**
     * Same parameters as the click event but under the show event name. It is called at the end of
     * every convert, so it fires again each time a recycled row is rebound.
     */
    private void pointRecruitPointShow(int productId, int versionId, int bannerId) {
        new EventTracker("recruit_gamebig_show", "2")
                .addParam("game_id", productId + "")
                .addParam("version_id", versionId + "")
                .addParam("action", bannerId + "")
                .track();
    }

    public void setOnItemClickListener(RecruitMultiItemAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Must equal the item type of the HomeMultiItem objects meant for this card, because the
     * adapter routes rows by item.getItemType().
     */
    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_test_main_card;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeMultiItem item, int pos) {
        super.convert(helper, item, pos);
        ActivityResponse.VersionInfo bean = item.pApplyBeanMain1;
        // Items without a main bean return before any view is touched, so the row keeps whatever
        // it showed before and no show event is recorded.
        if (bean == null) {
            return;
        }
        // Joined only when stats exist and iJoinedApply is exactly 1. Missing stats count as not
        // joined.
        boolean settled = bean.userTaskStats != null && bean.userTaskStats.iJoinedApply == 1;
        String firstImage = getBeanFirstImage(bean.szVerPic);
        // The 12dp corner radius is converted to pixels for the icon load.
        int img_radius = DisplayUtil.dip2px(mContext, 12);
        // Tag views are built twice per bind: once to test whether there are any, and once more
        // for the flow adapter, whose getView returns each prebuilt view unchanged.
        helper.loadImageWithPlaceholder(mContext, R.id.game_icon, firstImage, img_radius)
                .setTextOrHide(R.id.game_name, bean.szVerName)
                .setGone(R.id.game_tags, bean.buildTagViews(mContext).size() > 0)
                .setTagAdapter(R.id.game_tags, new FlowTagAdapter<View>(bean.buildTagViews(mContext)) {
                    @Override
                    public View getView(FlowLayout parent, int position, View s) {
                        return s;
                    }
                })
                .setTextOrHide(R.id.game_tip, bean.bannerDes);

        // Both handlers pass true as isClickApply, so receivers tell a card tap from an apply tap
        // by which callback runs. Both send the same click event.
        helper.setOnClickListener(R.id.card_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRecruitCardClick(bean, true);
                }
                pointRecruitPointClick(bean.iProductID, bean.iVerId, bean.testBannerId);
            }
        }).setOnClickListenerIf(R.id.game_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRecruitCardApplyClick(bean, true);
                }
                pointRecruitPointClick(bean.iProductID, bean.iVerId, bean.testBannerId);
            }
        }, true);

        ImageView iv = (ImageView) helper.getView(R.id.game_cover);
        // The cover bitmap and colors arrive in the callback. lightColor2 fills the card
        // background, and a gradient from lightColor1 to lightColor2 is set as the shadow view's
        // background.
        GlideColorLoader.loadImage(this.mContext,
                bean.bannerUrl, iv, 0, null, new GlideColorLoader.OnColorBack() {
                    @Override
                    public void onColorBack(Bitmap bitmap, int lightColor1, int lightColor2, int darkColor) {
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        }
                        helper.setBackgroundColor(R.id.card_bg, lightColor2);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColors(new int[]{lightColor1, lightColor2});
                        helper.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);
                    }
                });

        // A result of 0 is treated as closed, just like a negative one.
        long timeLeft = TimeUtil.calcTimeLeftInDays(bean.dtApplyEnd);
        if (timeLeft <= 0) {
            // Closed: an unjoined user sees the ended label and a joined user the joined label.
            // Both use button style 31.
            if (!settled) {
                //已截止，未报名
                helper.setText(R.id.game_play, "已结束")
                        .setButtonStyle(R.id.game_play, 31);
            } else {
                helper.setText(R.id.game_play, "已报名")
                        .setButtonStyle(R.id.game_play, 31);
            }

            // The countdown views are hidden in this branch and shown again in the other one, so
            // a recycled row that once closed shows them when open.
            helper.setVisible(R.id.recruit_left_text1, false)
                    .setVisible(R.id.recruit_left_time, false)
                    .setVisible(R.id.recruit_left_text2, false);

        } else {
            // Open: the label follows settled, and the day count is shown as text, for example 3
            // becomes "3".
            helper.setText(R.id.game_play, settled ? "已报名" : "报名")
                    .setButtonStyle(R.id.game_play, 31);

            helper.setVisible(R.id.recruit_left_text1, true)
                    .setVisible(R.id.recruit_left_time, true)
                    .setVisible(R.id.recruit_left_text2, true);
            helper.setText(R.id.recruit_left_time, String.valueOf(timeLeft));
        }
        pointRecruitPointShow(bean.iProductID, bean.iVerId, bean.testBannerId);
    }
}
