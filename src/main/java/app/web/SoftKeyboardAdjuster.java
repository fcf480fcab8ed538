/*
 * Keeps an activity's content above the soft keyboard by resizing the first child of
 * android.R.id.content. A global-layout listener records that view's height on the first layout as
 * the full height; then on each layout adjustContentHeight compares the window's visible height
 * with the last one seen and sets the height to the visible area or back to the full height.
 * attach builds an instance that stays reachable only through the registered listener.
 */
package app.web;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardAdjuster {
    public Activity activity;         // 上下文
    public View contentView;        //content布局里的第一个子View

    public int usableHeight;              // 屏幕可用高度
    public int statusBarHeight;           //状态栏高度
    public int lastVisibleHeight;         //记录上一次布局时可视区域高度
    public FrameLayout.LayoutParams contentParams;  //contentView参数
    public boolean firstLayout = true;

    public SoftKeyboardAdjuster(Activity activity) {
        this.activity = activity;
        final int statusResourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusResourceId);

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);//获取id为content的根布局
        // Precondition: the activity's content view is already set, and its layout params are
        // FrameLayout.LayoutParams, as cast below.
        contentView = content.getChildAt(0);//根布局里的内容
        //设置布局改变监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    //获取当前可视高度
                    usableHeight = contentView.getHeight();
                    firstLayout = false;
                }
                //调整contentView高度
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public final void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout always adjusts; equal heights skip
        // requestLayout, which would otherwise start another layout pass.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleHeight;  //软键盘高度
            // The keyboard counts as shown when it covers over a quarter of the root, e.g. root
            // 1920 and visible 1000 give 920 > 480, so the height becomes 1000 plus the status bar
            // on 4.4 and later.
            if (keyboardHeight > rootHeight / 4) {   //说明软键盘显示了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4以上版本
                    //contentView高度 = 可视高度 + 状态栏高度
                    contentParams.height = rootHeight - keyboardHeight + statusBarHeight;
                } else {
                    //contentView高度 = 可视高度
                    contentParams.height = rootHeight - keyboardHeight;
                }
            } else {
                //contentView高度 = usableHeight
                contentParams.height = usableHeight;
            }
            contentView.requestLayout();                //调用请求布局方法
            lastVisibleHeight = visibleHeight;
        }
    }
}
