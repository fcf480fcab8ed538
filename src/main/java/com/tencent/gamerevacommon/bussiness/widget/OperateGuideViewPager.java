/*
 * A guide panel that shows controller instruction images in a ViewPager, one page per image URL.
 * handleLoadingGuide reads six URL strings from a map and picks one string and a title based on
 * which controller GameModule reports as connected. setInfo then splits that string on '|' into
 * mPlayGuideList, builds one TvImageView page per entry, and shows the left and right arrows by
 * page position. An empty selection shows a bundled default image instead of pages. The chosen
 * URLs and title stay in fields, so getGuideUrls returns the last selection.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperateGuideViewPager extends FrameLayout {
    private static final String TAG = "OperateGuideViewPager";
    // 标题
    @StringDef({GuidePageTitle.HANDLE_TITLE, GuidePageTitle.REMOTE_TITLE,
            GuidePageTitle.DIGI_TITLE, GuidePageTitle.FOX_TITLE,  GuidePageTitle.CUSTOM_HANDLE_TITLE, GuidePageTitle.VIRTUAL_HANDLE_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuidePageTitle {
        // Titles written to mTvTitle, one for each guide source that handleLoadingGuide can pick.
        String HANDLE_TITLE = "操作指南：传统手柄";
        String REMOTE_TITLE = "操作指南：遥控器";
        String DIGI_TITLE = "操作指南：八爪鱼手柄";
        String FOX_TITLE = "操作指南：奕狐手柄";
        String CUSTOM_HANDLE_TITLE = "操作指南：定制手柄";
        String VIRTUAL_HANDLE_TITLE = "操作指南：虚拟手柄";
    }

    /**
     * Source-retained marker that limits annotated ints to these four values at lint time. NONE is
     * -1, outside the 0..2 range.
     */
    @IntDef({GameType.REMOTE_TYPE, GameType.HANDLE_TYPE, GameType.HANDLE_REMOTE_TYPE, GameType.NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType {
        int REMOTE_TYPE = 0; // 摇控器
        int HANDLE_TYPE = 1; // 手柄
        int HANDLE_REMOTE_TYPE = 2; //手柄遥控器均可操作
        int NONE = -1;
    }

    private ImageView mImgLeftArrow;
    private ImageView mImgRightArrow;
    private ViewPager mViewPager;
    private ImageView mIvDefeaut;
    private TextView mTvTitle;
    private Context mContext;
    /**
     * Raw list of URL strings, rebuilt by getInstrutionList. Its size sets the page count, whether
     * the pager is focusable, and arrow visibility.
     */
    List mPlayGuideList = new ArrayList();
    private IOnGuideViewClickListener mListener;
    /**
     * Last selection made by handleLoadingGuide or setOperateUrl. It is null until one of them
     * runs.
     */
    private String urls;
    private String title;
    private Group mGroupTopBar;
    private Group mGroupBack;
    /**
     * Map values saved by handleLoadingGuide so that setOperateUrl can fall back through them in
     * its own order.
     */
    private String customTvLoadString;
    private String commonTvLoadString;
    private String remoteTvLoadString;
    private String virtualTvLoadString;
    private String flyDigiString;
    private String foxString;

    public OperateGuideViewPager(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public OperateGuideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_operate_guide, this);
        mImgLeftArrow = findViewById(R.id.id_img_arrow_left);
        mImgRightArrow = findViewById(R.id.id_img_arrow_right);
        mViewPager = findViewById(R.id.viewPager);
        mTvTitle = findViewById(R.id.tv_title);
        mIvDefeaut = findViewById(R.id.iv_defeaut);
        mGroupTopBar = findViewById(R.id.group_topbar);
        mGroupBack = findViewById(R.id.group_back);


    }

    public void setInfo(String urls, boolean isInGame) {
        // Null or empty URLs show only the default image and return early. Pager contents, group
        // visibility and background from an earlier call are left as they were.
        if (TextUtils.isEmpty(urls)) {
            mIvDefeaut.setVisibility(View.VISIBLE);
            // If decoding the default drawable runs out of memory, the error is printed and the
            // image stays blank instead of crashing the view.
            try {
                mIvDefeaut.setImageResource(R.drawable.drawable_defeault_guide);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            return;
        }
        mIvDefeaut.setVisibility(View.GONE);
        mGroupBack.setVisibility(isInGame ? View.VISIBLE : View.GONE);
        mGroupTopBar.setVisibility(isInGame ? View.GONE : View.VISIBLE);

        setBackgroundResource(isInGame ? R.drawable.bg_game_guide : R.drawable.drawable_general_bg);

        getInstrutionList(urls);
        GmMcPlayOpeateGuideAdapter adapter = new GmMcPlayOpeateGuideAdapter();
        adapter.setData(createPageList(mPlayGuideList));
        mViewPager.setAdapter(adapter);
        // The pager takes focus only when there is more than one page to move between.
        mViewPager.setFocusable(mPlayGuideList.size() > 1);
        // Page 0 is shown first, so the left arrow starts hidden and the right arrow shows only if
        // further pages exist.
        mImgLeftArrow.setVisibility(View.GONE);
        mImgRightArrow.setVisibility(mPlayGuideList.size() > 1 ? View.VISIBLE : View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with 3 pages: position 0 shows only the right arrow, position 2 only the
                // left, and position 1 both.
                if (mPlayGuideList.size() <= 1) {
                    return;
                }
                if (position == 0) {
                    mImgRightArrow.setVisibility(View.VISIBLE);
                    mImgLeftArrow.setVisibility(View.GONE);
                } else if (position == mPlayGuideList.size() - 1) {
                    mImgLeftArrow.setVisibility(View.VISIBLE);
                    mImgRightArrow.setVisibility(View.GONE);
                } else {
                    mImgLeftArrow.setVisibility(View.VISIBLE);
                    mImgRightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Drops the default image and the background drawable, releasing the bitmaps they hold.
     */
    public void clearImage() {
        if (null != mIvDefeaut) {
            mIvDefeaut.setImageDrawable(null);
        }
        setBackground(null);
    }


    private List<View> createPageList(List<String> imgs) {
        List<View> viewPagerList = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            viewPagerList.add(createPageView(imgs.get(i)));
        }
        return viewPagerList;
    }

    public void setListener(IOnGuideViewClickListener listener) {
        this.mListener = listener;
    }

    private View createPageView(String imgUrl) {
        TvImageView tvImageView = new TvImageView(mContext);
        tvImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // setOnClickListener marks the view clickable, so setClickable(false) must come after it
        // to take effect.
        tvImageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick();
                }
            }
        });
        // Starts loading the remote image into the page view.
        tvImageView.loadNetRes(imgUrl).show();
        tvImageView.setClickable(false);
        tvImageView.setFocusable(false);
        tvImageView.setFocusableInTouchMode(false);
        return tvImageView;
    }

    /**
     * 获取图片列表，多个地址以"|"分隔
     */
    private void getInstrutionList(String urls) {
        // Clearing first means a repeated setInfo call replaces the pages instead of appending to
        // them.
        mPlayGuideList.clear();
        if (!TextUtils.isEmpty(urls)) {
            // split takes a regex, so the bar is escaped; a bare "|" would split between every
            // character. For example, "a.png|b.png" gives two entries. Because split drops
            // trailing empty strings, "a.png|" gives length 1, and the whole string "a.png|" is
            // added unchanged.
            String separator = "\\|";
            String[] tupil = urls.split(separator);
            if (tupil.length > 1) {
                for (String tp : tupil) {
                    mPlayGuideList.add(tp);
                }
            } else {
                mPlayGuideList.add(urls);
            }
        }
    }

    public interface IOnGuideViewClickListener {
        void onItemClick();
    }

    public void handleLoadingGuide(Map<String, String> guideMap, boolean isInGame) {
        // A null map returns without changing the fields, the pages or the title.
        if (guideMap == null) return;
        String customTvLoadList = guideMap.get("customTvLoadList");
        String commonTvLoadList = guideMap.get("commonTvLoadList");
        String remoteTvLoadList = guideMap.get("remoteTvLoadList");
        String virtualTvTvLoadList = guideMap.get("virtualTvTvLoadList");
        String flyDigiKey = guideMap.get("flydigiTvLoadkey");
        String foxTvLoadkey = guideMap.get("FoxTvLoadkey");
        this.customTvLoadString = customTvLoadList;
        this.commonTvLoadString = commonTvLoadList;
        this.remoteTvLoadString = remoteTvLoadList;
        this.virtualTvLoadString = virtualTvTvLoadList;
        this.flyDigiString = flyDigiKey;
        this.foxString = foxTvLoadkey;
        // Connected controllers are checked in this order: flydigi, fox, ordinary (only when
        // neither of the first two is connected), then custom. Each branch applies only if that
        // controller's own string is non-empty.
        if (GameModule.getInstance().isFlydigiConnect() && !TextUtils.isEmpty(flyDigiKey)) {
            urls = flyDigiKey;
            title = GuidePageTitle.DIGI_TITLE;
        } else if (GameModule.getInstance().isFoxConnect() && !TextUtils.isEmpty(foxTvLoadkey)) {
            urls = foxTvLoadkey;
            title = GuidePageTitle.FOX_TITLE;
        } else if (GameModule.getInstance().isOrdinaryGamePadsConnect() && !TextUtils.isEmpty(commonTvLoadList)
                && !GameModule.getInstance().isFlydigiConnect() && !GameModule.getInstance().isFoxConnect()) {
            urls = commonTvLoadList;
            title = GuidePageTitle.HANDLE_TITLE;
        } else if (GameModule.getInstance().isCustomGamePadsConnect() && !TextUtils.isEmpty(customTvLoadList)) {
            urls = customTvLoadList;
            title = GuidePageTitle.CUSTOM_HANDLE_TITLE;
        } else if (!GameModule.getInstance().isFlydigiConnect()&&!GameModule.getInstance().isFoxConnect()&&!GameModule.getInstance().isOrdinaryGamePadsConnect()&&!GameModule.getInstance().isCustomGamePadsConnect()) {
            if (!TextUtils.isEmpty(virtualTvTvLoadList)) {
                urls = virtualTvTvLoadList;
                title = GuidePageTitle.VIRTUAL_HANDLE_TITLE;
            } else if (!TextUtils.isEmpty(remoteTvLoadList)) {
                urls = remoteTvLoadList;
                title = GuidePageTitle.REMOTE_TITLE;
            }else if (!TextUtils.isEmpty(commonTvLoadList)) {
                urls = commonTvLoadList;
                title = GuidePageTitle.HANDLE_TITLE;
            } else if (!TextUtils.isEmpty(flyDigiKey)) {
                urls = flyDigiKey;
                title = GuidePageTitle.DIGI_TITLE;
            }  else if (!TextUtils.isEmpty(foxTvLoadkey)) {
                urls = foxTvLoadkey;
                title = GuidePageTitle.FOX_TITLE;
            } else if (!TextUtils.isEmpty(customTvLoadList)) {
                urls = customTvLoadList;
                title = GuidePageTitle.CUSTOM_HANDLE_TITLE;
            } else {
                urls = "";
                title = "操作指南";
            }


        } else {
            // Reached when some controller is connected but its own string is empty. The selection
            // then falls back through the saved fields.
            setOperateUrl();
        }

        // The title is set even when urls is empty and setInfo shows only the default image.
        setInfo(urls, isInGame);
        mTvTitle.setText(title);
    }

    /**
     * Reads the fields saved by handleLoadingGuide, so it must run after they are assigned. Its
     * order differs from the no-controller branch: flydigi, fox, common, custom, virtual, remote.
     */
    private void setOperateUrl() {
        if (!TextUtils.isEmpty(flyDigiString)) {
            urls = flyDigiString;
            title = GuidePageTitle.DIGI_TITLE;
        } else if (!TextUtils.isEmpty(foxString)) {
            urls = foxString;
            title = GuidePageTitle.FOX_TITLE;
        } else if (!TextUtils.isEmpty(commonTvLoadString)) {
            urls = commonTvLoadString;
            title = GuidePageTitle.HANDLE_TITLE;
        }  else if (!TextUtils.isEmpty(customTvLoadString)) {
            urls = customTvLoadString;
            title = GuidePageTitle.CUSTOM_HANDLE_TITLE;
        } else if (!TextUtils.isEmpty(virtualTvLoadString)) {
            urls = virtualTvLoadString;
            title = GuidePageTitle.VIRTUAL_HANDLE_TITLE;
        } else if (!TextUtils.isEmpty(remoteTvLoadString)) {
            urls = remoteTvLoadString;
            title = GuidePageTitle.REMOTE_TITLE;
        } else {
            urls = "";
            title = "操作指南";
        }
    }

    /**
     * Returns the last selected URL string, which may be "" when nothing was available, or null
     * before handleLoadingGuide has run.
     */
    public String getGuideUrls(){
        return urls;
    }
}
