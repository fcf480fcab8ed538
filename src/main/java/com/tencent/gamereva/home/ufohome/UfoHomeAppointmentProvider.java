/*
 * Binds a home-list row that shows a swipeable strip of game reservation cards. convert and
 * convertPayloads each build an AppointmentPageAdapter, fill it with the row's game list and the
 * row position, and attach it to the row's ViewPager with a card page transformer. The adapter
 * inflates one card per page and binds images, a shortened name, a tag line, a reservation count
 * and a button label through the outer helper methods. Button taps go to the listener given to
 * setOnAppointmentClickListener, and taps elsewhere on a card open the game's detail page.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UfoHomeAppointmentProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    /**
     * Read only when a card button is tapped, so it must be set before cards can be tapped.
     */
    private UfoHomeAdapter.OnAppointmentListener mOnAppointmentListener;

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int mPos) {
        super.convert(helper, item, mPos);
        ViewPager mContentBanner = helper.itemView.findViewById(R.id.appointment_vp);
        //设置适配器
        AppointmentPageAdapter mAppointmentAdapter = new AppointmentPageAdapter();
        mContentBanner.setAdapter(mAppointmentAdapter);
//        设置滑动动画
        mContentBanner.setPageTransformer(true, new HomeCardTransformer(DisplayUtil.dip2px(mContext, 12.3f), DisplayUtil.dip2px(mContext, 50), 3));
//        设置左右预加载个数
        mContentBanner.setOffscreenPageLimit(3);
        // setLists copies the beans into the adapter's own list, so later changes to gameList
        // appear only after the next bind.
        mAppointmentAdapter.setLists(item.mItemBean.gameList);
        // Stored so every card's button callback can report which list row it belongs to.
        mAppointmentAdapter.mPos = mPos;
        mAppointmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void convertPayloads(GamerViewHolder helper, UfoHomeMultiItem item, int mPos, List<Object> payloads) {
        super.convertPayloads(helper, item, mPos, payloads);
        ViewPager mContentBanner = helper.itemView.findViewById(R.id.appointment_vp);
        //重新创建适配器并恢复当前页
        int currentItem = mContentBanner.getCurrentItem();
        AppointmentPageAdapter mAppointmentAdapter = new AppointmentPageAdapter();
        mAppointmentAdapter.setLists(item.mItemBean.gameList);
        mContentBanner.setAdapter(mAppointmentAdapter);
        //        设置滑动动画
        mContentBanner.setPageTransformer(true, new HomeCardTransformer(DisplayUtil.dip2px(mContext, 11.5f), DisplayUtil.dip2px(mContext, 38), 3));
//        设置左右预加载个数
        mContentBanner.setOffscreenPageLimit(4);
        // setAdapter resets the pager to the first page, so the index read before it is reapplied
        // here; the user stays on the same card after a payload update.
        mContentBanner.setCurrentItem(currentItem);

        mAppointmentAdapter.mPos = mPos;
        mAppointmentAdapter.notifyDataSetChanged();
    }


    @Override
    public int layout() {
        return R.layout.item_home_appointment;
    }

    @Override
    public int viewType() {
        return 13;
    }

    /**
     * Requests a WebP image at quality 70; the card banner uses this unrounded form and the icon
     * uses the overload with a corner radius.
     */
    public void loadImg(Context context, ImageView imageView, String url) {
        GUImageLoader.get().load(context, new GUImageLoader.Builder(url)
                .setFormat("webp").setQuality(0, 70), imageView);
    }

    public void loadImg(Context context, ImageView imageView, String url, int cornerRadius) {
        GUImageLoader.get().load(context, new GUImageLoader.Builder(url)
                .setFormat("webp").setQuality(0, 70)
                .roundedCorners(cornerRadius), imageView);
    }

    /**
     * Prefers the brief; when it is null or empty the tag string is returned, which may itself be
     * empty.
     */
    public String getTagText(GameListBean bean) {
        if (!TextUtils.isEmpty(bean.szGameBrief)) {
            return bean.szGameBrief;
        } else {
            return bean.szGameTags;
        }
    }

    /**
     * Below 500 raters the score is hidden, which also keeps a zero divisor from being reached.
     * The float cast keeps the fraction: 4130 over 500 is 8.26, formatted in the default locale as
     * 8.3.
     */
    public String getScoreText(GameListBean bean) {
        if (bean.iTotalPeople < 500) {
            return "";
        } else {
            return String.format(Locale.getDefault(), "%.1f", (float) bean.iTotalValue / bean.iTotalPeople);
        }
    }

    /**
     * Below 500 a fixed waiting message is shown; from 500 to 9999 the raw count gets the
     * reservation suffix, so 750 shows as 750 plus the suffix; above 9999 it is scaled by
     * formatNumber.
     */
    public void bindAppointmentCount(TextView appointmentCount, GameListBean bean) {
        if (bean.iLiveGameSubscribeCnt < 500) {
            appointmentCount.setText("等待更多玩家预约");
        } else {
            String text = "";
            if (bean.iLiveGameSubscribeCnt > 9999) {
                //数据大于9999,需要添加单位
                text += formatNumber(bean.iLiveGameSubscribeCnt);
            } else {
                text += bean.iLiveGameSubscribeCnt;
            }
            text += "人预约";
            appointmentCount.setText(text);
        }
    }

    public void setOnAppointmentClickListener(UfoHomeAdapter.OnAppointmentListener listener) {
        mOnAppointmentListener = listener;
    }

    /**
     * DecimalFormat "#.#" keeps at most one decimal, drops a trailing zero and rounds half-even:
     * 12345 becomes 1.2 with the ten-thousand unit, and 20000 becomes 2.
     */
    private String formatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat formatter = new DecimalFormat("#.#");
            //大于1000,用千单位显示
            double q = number / 1000d;
            return formatter.format(q) + "千";
        } else {
            DecimalFormat formatter = new DecimalFormat("#.#");
            double q = number / 10000d;
            return formatter.format(q) + "万";
        }
    }

    /**
     * getCount reports Integer.MAX_VALUE so swiping never reaches an end, and each page position
     * is mapped back onto the game list by modulo.
     */
    class AppointmentPageAdapter extends PagerAdapter {
        private List<GameListBean> lists = new ArrayList<>();
        public int mPos = 0;

        public AppointmentPageAdapter() {
            lists.clear();
        }

        public void setLists(List<GameListBean> l) {
            lists.clear();
            lists.addAll(l);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.item_home_appointment_item, container, false);
            if (lists.size() == 0) {
                return view;
            }
            // With 3 games, position 7 shows game 1; the card background colour is chosen from the
            // same wrapped index.
            int idx = position % lists.size();
            GameListBean gameListBean = lists.get(idx);
            ImageView bannerBackground = view.findViewById(R.id.game_banner);
            ImageView gameIcon = view.findViewById(R.id.game_icon);
            TextView gameName = view.findViewById(R.id.game_name);
            TextView appointmentTip = view.findViewById(R.id.game_appoint_tip);
            TextView appointmentCount = view.findViewById(R.id.game_appoint_count);
            ConstraintLayout itemBg = view.findViewById(R.id.item_bg);
            itemBg.setBackgroundColor(UiThemeUtil.getColor(container.getContext(), UfoColorSelector.getColorByPosition(idx)));
            GUThemeButton appointmentButton = view.findViewById(R.id.game_appoint);
            loadImg(container.getContext(), bannerBackground, gameListBean.szGameCover);
            loadImg(container.getContext(), gameIcon, gameListBean.szGameIcon, DisplayUtil.DP2PX(8));
            String itemGameName = gameListBean.szGameName;
            // A 12-character name shows its first 9 characters plus three dots; a null name
            // reaches setText unchanged.
            if (gameListBean.szGameName != null && gameListBean.szGameName.length() > 9) {
                itemGameName = gameListBean.szGameName.substring(0, 9) + "...";
            }
            gameName.setText(itemGameName);
            boolean isAppointed = gameListBean.iSubscribed == 1;
            // The early-play label appears only when the game is subscribed, has a config and that
            // config's enable status is 1; otherwise iSubscribed alone picks the reserved or
            // reserve label.
            ZennoRioConfigBean zennoRioConfigBean = gameListBean.getZennoRioInfo();
            String appointText = "";
            //拉取云配置的话   需要考虑预约的按钮状态,以及云配置的开关状态 拼接
            if (zennoRioConfigBean == null || gameListBean.iSubscribed != 1 || zennoRioConfigBean.iEnableStatus != 1) {
                appointText += isAppointed ? "已预约" : "预约";
            } else {
                appointText = "抢先玩";
            }
            appointmentButton.setText(appointText);
            appointmentButton.setButtonStyle(10);
            appointmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each card captures its own bean, so the listener receives this card's game
                    // together with the row position.
                    mOnAppointmentListener.onItemClick(mPos, gameListBean);
                }
            });
            appointmentTip.setText(getTagText(gameListBean));
            bindAppointmentCount(appointmentCount, gameListBean);
            // The pager shows only what instantiateItem adds to the container; destroyItem later
            // removes this same view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card body opens the game's detail page, with a request code
                    // derived from that URL.
                    String url = UfoHelper.route().urlOfGameDetailPage(gameListBean.iGameID);
                    Router.build(url)
                            .requestCode(Router.getRequestCode(url))
                            .pageSource("19")
                            .go(mContext);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
