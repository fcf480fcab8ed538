/*
 * Pull-to-refresh header for the SmartRefresh layout that plays an APNG animation and changes its
 * title text as the refresh state moves. Both constructors end in initViews, which inflates the
 * layout into this view, applies an optional text colour and installs a one-loop APNG drawable
 * that is left stopped. onStateChanged starts the animation when pulling begins and sets the
 * prompt for each state. onFinish stops the animation and sets the done text before handing over
 * to the base class.
 */
package com.tencent.gamermm.ui.smartRefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGDecoder;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.tencent.mirora.R;

import app.image.ImageLoader2;
import app.core.StyleableAttrs;

@SuppressLint("RestrictedApi")
public class CommonClassicsHeader extends SimpleComponent implements RefreshComponent {

    /**
     * Instantiates a new Classics header.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CommonClassicsHeader(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so all setup still happens in the three-argument constructor.
        this(context, attrs, 0);
    }

    public TextView titleText;
    public ImageView arrowImage;

    public void initViews(Context context, AttributeSet attrs) {

        // 布局
        View parent =  LayoutInflater.from(context).inflate(R.layout.app_common_layout_refrensh_header, /*root*/this, /*attachToRoot*/true);
        titleText = parent.findViewById(R.id.refresh_title_tv);

        // attr
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CommonRefrenshAttr);
            // Reads index 0 of the styleable array with a default of 0; a result of 0 is treated
            // as unset, so the layout's own text colour is kept.
            int textColor = ta.getColor(0,0);
            ta.recycle();

            if (textColor != 0) {
                titleText.setTextColor(textColor);
            }
        }

        // 初始状态不显示textView
        titleText.setVisibility(View.GONE);

        arrowImage = parent.findViewById(R.id.srl_classics_arrow);

        // 初始化图片
        ImageLoader2.getInstance().loadResourceImage(context, R.raw.app_common_refrensh, arrowImage);

        ResourceStreamLoader resourceStreamLoader = new ResourceStreamLoader(getContext(), R.raw.app_common_refrensh);
        FrameAnimationDrawable<APNGDecoder> apngDrawable = new APNGDrawable(
                resourceStreamLoader);

        // Plays the animation once per start instead of looping.
        apngDrawable.setLoopLimit(1);
        arrowImage.setImageDrawable(apngDrawable);
        // Stopped and reset right away so the header shows a still image until onStateChanged
        // starts it.
        apngDrawable.stop();
        apngDrawable.reset();
    }

    /**
     * Instantiates a new Classics header.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CommonClassicsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        titleText.setText("刷新完成");
        // The type check skips stopping when the image view holds some other drawable.
        if (arrowImage.getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) arrowImage.getDrawable()).stop();
        }
        // Returns whatever the base component returns for this finish.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
                // 默认值
                titleText.setText("下拉刷新");
                break;
            // Entered when a pull starts; start() runs each time this state is entered, and with
            // the loop limit of 1 the animation plays through once each time.
            case PullDownToRefresh:
                // 开始下拉
                if (arrowImage.getDrawable() instanceof APNGDrawable) {
                    ((APNGDrawable) arrowImage.getDrawable()).start();
                }
                // 手指释放刷新
                titleText.setText("释放刷新");
                break;
            // All three loading-type states share one text, so moving from released to refreshing
            // shows no change in the title.
            case Loading:
            case RefreshReleased:
            case Refreshing:
                titleText.setText("刷新中");
                break;
            // Any other state leaves the text and the animation as they are.
            default:
        }


    }
}
