/*
 * Switches a FrameLayout between caller-supplied content and three helper views: an empty view, an
 * error view and a centred loading view. The constructor reads styled attributes and adds the
 * helpers; the addView and addViewInLayout overrides then record the first other child as
 * contentView, which onAttachedToWindow requires. setStatus hides the helpers and shows one by
 * status code: 1 empty, 2 error, anything else content. errorType decides whether the error view
 * is a full page hiding the content, a bar with a bottom margin, or a placeholder never added.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;

import app.core.StyleableAttrs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GamerContentStatusLayout extends FrameLayout {
    public RetryListener listener;

    /**
     * 空状态布局
     */
    public View emptyView;

    /**
     * 网络错误布局
     */
    public View errorView;

    /**
     * 内容布局,外部传入的布局
     */
    public View contentView;

    /**
     * 加载中的布局,内部生成
     */
    public View loadingView;

    /**
     * 0 content, 1 empty, 2 error, as read by setStatus; starts at 0.
     */
    @ContentStatus
    public int status = 0;

    /**
     * 2 full-page error, 1 error bar, anything else a detached placeholder; read from attribute
     * index 2.
     */
    public int errorType = 0;

    public Context context;

    /**
     * Helpers are added here, before the inflater adds XML children through the addView overrides,
     * so the first XML child becomes contentView.
     */
    public GamerContentStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化需要的资源
        this.context = context;
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray ta = this.context.obtainStyledAttributes(attrs, StyleableAttrs.GamerContentStatusLayout);

        setupEmptyView(ta);
        setupErrorView(ta);
        // Each helper view is assigned to its field before addView, so isContentView can exclude
        // emptyView, errorView and loadingView.
        setupLoadingView(ta);

        ta.recycle();
    }

    public final void setupEmptyView(TypedArray ta) {
        int emptyLayoutId = ta.getResourceId(0, R.layout.content_status_empty);
        // Inflated without attaching, so the layout's own XML params are passed to addView.
        emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, this, false);
        addView(emptyView, emptyView.getLayoutParams());
        emptyView.setVisibility(GONE);
    }

    public final void setupLoadingView(TypedArray ta) {
        loadingView = new CommonLoadingView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loadingView, params);
        loadingView.setVisibility(GONE);
    }

    public final void setupErrorView(TypedArray ta) {
        errorType = ta.getInt(2, 0);
        if (2 == errorType) {
            int errLayoutId = ta.getResourceId(3, R.layout.content_status_neterr);
            errorView = LayoutInflater.from(context).inflate(errLayoutId, this, false);
            addView(errorView, errorView.getLayoutParams());
            bindRetryClick(errorView, R.id.id_btn_retry);
            errorView.setVisibility(GONE);
        } else if (1 == errorType) {
            int errLayoutId = ta.getResourceId(3, R.layout.content_status_neterrbar);
            float offsetTop = ta.getDimension(1, 0);
            errorView = LayoutInflater.from(context).inflate(errLayoutId, this, false);
            LayoutParams params = (LayoutParams) errorView.getLayoutParams();
            // offsetTop is applied as the bottom margin; the cast relies on inflate with this as
            // parent producing FrameLayout params.
            params.setMargins(0, 0, 0, (int) offsetTop);
            addView(errorView, errorView.getLayoutParams());
            bindRetryClick(errorView, R.id.id_btn_retry);
        } else {
            // The placeholder is never added as a child, so the error status shows nothing for
            // this type.
            errorView = new View(getContext());
        }
        errorView.setVisibility(GONE);
    }

    public final void bindRetryClick(View view, @IdRes int id) {
        // Both error layouts must contain a view with this id, since the found view gets the click
        // listener directly.
        view.findViewById(id).setOnClickListener(this::onRetryClicked);
    }

    /**
     * The first child that passes wins: once contentView is set only that same view passes again,
     * so a second content child is added but not tracked.
     */
    public final boolean isContentView(View view) {
        // A child counts as content only while none is set or it is already the content view, and
        // it is neither the empty view, the error view nor the loading view.
        return (contentView == null || contentView == view) &&
                view != emptyView && view != errorView && view != loadingView;
    }

    @ContentStatus
    public int getStatus() {
        return status;
    }

    /**
     * contentView is left alone; each status branch decides its visibility.
     */
    public final void hideAllStates() {
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }

        // Passes the stored value, which setStatus compares with itself, so nothing changes here.
        setStatus(status);
    }

    /**
     * 设置空状态的文字
     */
    public void setDefaultEmptyLabel(String label) {
        // Works only when the empty layout has a TextView with id empty_label; otherwise nothing
        // happens.
        View view = emptyView.findViewById(R.id.empty_label);
        if (view instanceof TextView) {
            ((TextView) view).setText(label);
        }
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public void setStatus(@ContentStatus int status) {
        // Repeating the current status does nothing, the logging below included.
        if (status != getStatus()) {
            this.status = status;
            hideAllStates();
            GULog.e("Debug", "loading view visible after reset: " + (loadingView.getVisibility() == VISIBLE));
            switch (status) {
                // Status 1 shows the empty view without changing contentView.
                case 1:
                    emptyView.setVisibility(VISIBLE);
                    break;
                case 2:
                    // bringToFront draws the error view over the content; for type 1 the content
                    // stays visible under the bar.
                    errorView.bringToFront();
                    errorView.setVisibility(VISIBLE);
                    if (2 == errorType) {
                        contentView.setVisibility(GONE);
                    }
                    break;
                // Any value other than 1 and 2 shows the content, which also undoes the hiding
                // done by a type 2 error.
                default:
                    if (contentView != null) {
                        contentView.setVisibility(VISIBLE);
                    }
            }
            GULog.e("Debug", "loading view visible after update status: " + (loadingView.getVisibility() == VISIBLE));
        }

    }

    @Override
    public void addView(View child) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        super.addView(child);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentView(child)) {
            this.contentView = child;
        }
        super.addView(child, width, height);
    }

    /**
     * Runs only with a listener: status goes back to 0 first, so onRetry can set another status
     * afterwards.
     */
    private void onRetryClicked(View v) {
        if (listener != null) {
            setStatus(0);
            listener.onRetry();
        }
    }

    /**
     * Source retention and no members, so it marks status ints without restricting their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentStatus {
    }

    public interface RetryListener {
        void onRetry();
    }
}
