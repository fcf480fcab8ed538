/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an APNG animation and a status label.
 * init inflates the layout, hides the label and loads the animation, then stops and rewinds it 300
 * ms later so it rests on its first frame. onStateChanged starts the animation when the user pulls
 * down and sets the label for each state. onFinish stops the animation and sets a completion
 * label.
 */
package com.tencent.xfcg.biz.danmu.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.xfcg.biz.R;

public class CommonClassicsHeader extends SimpleComponent implements RefreshComponent {

    private ImageView mTitleIv;
    private TextView mTitleTv;

    public CommonClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, so init runs exactly once per instance.
     */
    public CommonClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    public void init(Context context, AttributeSet attrs) {
        // With attachToRoot true the inflated views are added under this component and inflate
        // returns this view, so the findViewById calls search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.app_common_layout_refrensh_header, this, true);
        mTitleTv = rootView.findViewById(R.id.refresh_title_tv);
        mTitleTv.setVisibility(View.GONE);
        mTitleIv = rootView.findViewById(R.id.srl_classics_arrow);
        GUImageLoader.get().load(context, R.raw.app_common_refrensh, mTitleIv);
        // The delay gives the loader time to set the drawable. If it is not an APNGDrawable by
        // then, nothing is stopped.
        mTitleIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTitleIv != null) {
                    if (mTitleIv.getDrawable() instanceof APNGDrawable) {
                        ((APNGDrawable) mTitleIv.getDrawable()).stop();
                        ((APNGDrawable) mTitleIv.getDrawable()).reset();
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed keep the previous label. Once PullDownToRefresh starts the animation,
        // only onFinish stops it.
        switch (newState) {
            case None:
                mTitleTv.setText("下拉刷新");
                break;
            case PullDownToRefresh:
                if (mTitleIv.getDrawable() instanceof APNGDrawable) {
                    ((APNGDrawable) mTitleIv.getDrawable()).start();
                }
                mTitleTv.setText("释放刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleTv.setText("刷新中");
                break;
            case Loading:
                mTitleTv.setText("刷新中");
                break;
        }


    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleTv.setText("刷新完成");
        if (mTitleIv.getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) mTitleIv.getDrawable()).stop();
        }
        // The superclass result is returned unchanged, so the library's default finish timing is
        // kept.
        return super.onFinish(refreshLayout, success);
    }
}
