/*
 * Binds a "my tests" row holding a horizontally paged ViewPager of the user's ongoing test
 * versions. Each bind builds a new page adapter over item.mDoingProductBeanList and enables a card
 * page transformer only when there is more than one entry. It also sizes the pager height from the
 * screen width. Pages are inflated on demand, showing icon, name, title, join label and a
 * color-tinted cover, and tapping a page routes to that version's detail URL.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.GameTestVersion;
import app.game.model.HomeMultiItem;
import app.login.GlideColorLoader;
import app.home.card.CardPageTransformer;
import app.core.AppNavigation;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

public class RecruitMyTestProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {
    /**
     * 340dp in pixels, computed once per provider instance and passed as the target width when
     * loading each cover.
     */
    private int cell_width = DisplayUtil.DP2PX(340);

    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_recruit_mytest_card;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeMultiItem item, int pos) {
        super.convert(helper, item, pos);
        ViewPager mViewPager = (ViewPager) helper.getView(R.id.appointment_vp);
        // A new adapter is created on every bind and replaces the previous one, so a recycled row
        // does not keep the old pages.
        MyTestPageAdapter pageAdapter = new MyTestPageAdapter(mContext);
        pageAdapter.setList(item.mDoingProductBeanList);
        mViewPager.setAdapter(pageAdapter);

        //多列
        if (item.mDoingProductBeanList.size() > 1) {
            mViewPager.setPageTransformer(true, new CardPageTransformer(DisplayUtil.dip2px(mContext, 8),
                    DisplayUtil.dip2px(mContext, 50)));
        } else {
            mViewPager.setPageTransformer(true, null);
        }
        /**
         * height = width * 130 / 308 + 84dp;
         *      width = (screenWidth - 32dp)
         */
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        // Multiplying before dividing keeps integer precision. At 1080px width and density 3:
        // (1080 - 96) * 130 / 308 = 415, plus 84dp = 252px, gives 667px.
        layoutParams.height = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32))
                * 130 / 308 +
                DisplayUtil.dip2px(mContext, 34 + 50);
        mViewPager.setLayoutParams(layoutParams);
        // The same params object is set twice with no change in between.
        mViewPager.setLayoutParams(layoutParams);

        // 预加载3个分页
        mViewPager.setOffscreenPageLimit(3);
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Pager adapter with one page per list entry. Pages are plain Views, and the view itself
     * serves as the page key.
     */
    public class MyTestPageAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * Set by reference in setList. getCount reads its size directly, so it must be non-null
         * before the pager queries the adapter.
         */
        public List<GameTestVersion> miniGameList;

        /**
         * item之间间隔
         **/
        public int itemPadding;
        /**
         * 卡片边框圆角
         **/
        public int iconRounder;

        public MyTestPageAdapter(Context context) {
            this.mContext = context;
            // Screen width minus 30dp and four 80dp cells, shared across six gaps. At 1080px and
            // density 3: (1080 - 90 - 960) / 6 = 5px.
            this.itemPadding = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(this.mContext, 30)
                    - DisplayUtil.dip2px(this.mContext, 80) * 4) / 6;
            // 25dp converted to pixels.
            this.iconRounder = DisplayUtil.dip2px(this.mContext, 25);
        }

        public void setList(List<GameTestVersion> list) {
            miniGameList = list;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return miniGameList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_test_mytest_card, container, false);
            // With one page, a 16dp right margin is added to the card's parent layout.
            if (miniGameList.size() == 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.findViewById(R.id.parent_layout).getLayoutParams();
                layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 16);
                itemView.findViewById(R.id.parent_layout).setLayoutParams(layoutParams);
            }
            GamerViewHolder holder = new GamerViewHolder(itemView);
            // For any position below getCount the modulo leaves the index unchanged.
            position = position % miniGameList.size();
            GameTestVersion temp = miniGameList.get(position);
            holder.loadImageFromView(R.id.game_icon,
                    temp.szVerPic, 28)
                    .setText(R.id.game_name, temp.szVerName)
                    .setText(R.id.game_tip, temp.szTestTitle);

            int status;
            // Maps days left to a status: negative gives -1, zero gives 0, positive gives 1.
            long timeLeft = TimeUtil.calcTimeLeftInDays(temp.dtTestEnd);
            if (timeLeft < 0) {//测试结束
                status = -1;
            } else if (timeLeft == 0) {
                status = 0;
            } else {
                status = 1;
            }
            // The label follows the version's joined state, independent of the time status.
            if (temp.isJoined()) {
                holder.setText(R.id.game_button, "已参与");
            } else {
                holder.setText(R.id.game_button, "参与");
            }
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are stored as strings and parsed to long only when tapped, so a
                    // non-numeric id throws NumberFormatException at click time.
                    String url = AppNavigation.getUrlApi().buildVersionDetailUrl(Long.parseLong(temp.iProductID), Long.parseLong(temp.iVerID));
                    Router.build(url).requestCode(Router.getRequestCode(url))
                            .go(mContext);
                }
            });
            ImageView iv = (ImageView) holder.getView(R.id.game_cover);
            // The cover is requested at cell_width. The callback sets the bitmap, fills
            // base_layout with lightColor2, and sets a lightColor1-to-lightColor2 gradient on the
            // shadow view.
            GlideColorLoader.loadImage(mContext, temp.szCoverPic, iv, cell_width, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap bitmap, int lightColor1, int lightColor2, int darkColor) {
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    }
                    holder.setBackgroundColor(R.id.base_layout, lightColor2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{lightColor1, lightColor2});
                    holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);
                }
            });
            // The page must be added to the container and the same view returned, because
            // isViewFromObject compares by identity and destroyItem removes the object as a view.
            container.addView(itemView);
            return itemView;
        }

    }

}
