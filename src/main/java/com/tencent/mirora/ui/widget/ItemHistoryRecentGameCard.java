/*
 * Wraps a picture card with a tips label and a focus-only group, and on focus can publish a new
 * page background and a main-page tips status through shared LiveData singletons. The caller fills
 * the card with setData or setInfo and opts in to those side effects with the setEnable methods
 * before focus arrives. gainFocused and loseFocused forward focus to the picture card, whose own
 * focus listener shows or hides the tips group.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.tencent.mirora.R;
import com.tencent.mirora.liveData.BackgroundLivedata;
import com.tencent.mirora.liveData.UfoMainPageTipsLiveData;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvBaseCard;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class ItemHistoryRecentGameCard extends UfoTvBaseCard implements IScalable {

    private static final String TAG = ItemHistoryRecentGameCard.class.getSimpleName();
    private UfoPicCard mPic;
    private TextView mTvTips;
    private Group mFocusGroup;
    private Context mContext;
    /**
     * Background changes stay off until one of the setEnableChangeBackground overloads is called;
     * -1 marks no local resource.
     */
    private boolean enableChangeBackground = false;
    private String mBackgroundNetRes = null;
    private int mBackgroundLocalRes = -1;

    private boolean enableChangeMainTips = false;
    private UfoMainPageTipsLiveData.UfoMainPageTipsStatus mainPageTipsstatus;

    public ItemHistoryRecentGameCard(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ItemHistoryRecentGameCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemHistoryRecentGameCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setData(BannerGameInfo info) {
        mPic.setData(info);
    }

    /**
     * mPic receives cover, title and tips; type only picks the label text.
     */
    public void setInfo(String cover, String title, String tips, int type) {
        mPic.setInfo(cover, title, tips);

        // type 1 offers launching the game, any other type shows the details
        if (type == 1) {
            setTvTips("启动游戏");
        } else {
            setTvTips("查看详情");
        }
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.item_history_recommend_card, this);
        mPic = findViewById(R.id.pic_card);
        mTvTips = findViewById(R.id.tv_tips_1);
        mFocusGroup = findViewById(R.id.group_focus_tip);
        // The tips group follows the picture card's focus callbacks, not this card's own focus
        // methods.
        mPic.setFocusListener(new UfoPicCard.IFocusListener() {
            @Override
            public void onFocusGain() {
                UfoLog.d(TAG, "ItemHistoryRecentGameCard/onFocusGain: ");
                mFocusGroup.setVisibility(VISIBLE);
            }

            @Override
            public void onFocusLoss() {
                UfoLog.d(TAG, "ItemHistoryRecentGameCard/onFocusLoss: ");
                mFocusGroup.setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    protected void gainFocused() {
        super.gainFocused();

        if (mPic != null) {
            mPic.gainFocused();
        }

        // A non-empty network background wins over a local one.
        if (enableChangeBackground) {
            if (!TextUtils.isEmpty(mBackgroundNetRes)) {
                BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundNetRes));
            } else {
                // -1 is the unset marker, so a local background is posted only after
                // setEnableChangeBackground(int) and only when no non-empty network background is
                // set.
                if (mBackgroundLocalRes != -1) {
                    BackgroundLivedata.get().postValue(new BackgroundLivedata.BackgroundBean(mBackgroundLocalRes));
                }
            }
        }

        if (enableChangeMainTips) {
            // Posts whatever status was last given, null included, on every focus gain; postValue
            // hands it to observers on the main thread.
            UfoMainPageTipsLiveData.getInstance().postValue(mainPageTipsstatus);
        }
    }

    @Override
    protected void loseFocused() {
        super.loseFocused();

        if (mPic != null) {
            mPic.loseFocused();
        }
    }

    public UfoPicCard getPic() {
        return mPic;
    }

    /**
     * Each overload keeps the other's value, so after both are called a non-empty network resource
     * still takes precedence.
     */
    public void setEnableChangeBackground(String backgroundNetRes) {
        enableChangeBackground = true;
        mBackgroundNetRes = backgroundNetRes;
    }

    public void setEnableChangeBackground(int backgroundLocalRes) {
        enableChangeBackground = true;
        mBackgroundLocalRes = backgroundLocalRes;
    }

    public void setEnableChangeMainPageTips(UfoMainPageTipsLiveData.UfoMainPageTipsStatus status) {
        enableChangeMainTips = true;
        mainPageTipsstatus = status;
    }

    /**
     * Empty or null text keeps the current tips.
     */
    public void setTvTips(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvTips.setText(text);
        }
    }

    /**
     * Scale factor this card reports through IScalable; 1.1 means 10 percent larger.
     */
    @Override
    public float scale() {
        return 1.1f;
    }
}
