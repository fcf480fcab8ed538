// Stand-in for NewbieGuide's Controller (not served by a registry): shows a guide's pages one after
// another over the activity's content (a dimmed cover with holes over the highlighted views), and
// counts how often each guide was shown (SharedPreferences) so it shows only as often as asked.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout cover;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (isShowing() || builder.guidePages.isEmpty()) {
            return;
        }
        int shown = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        showPage(0);
    }

    public boolean isShowing() {
        return cover != null;
    }

    /** Shows the next page, or closes the guide after the last one. */
    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) {
            remove();
            return;
        }
        removeCover();
        current = position;
        final GuidePage page = builder.guidePages.get(position);
        ViewGroup root = (ViewGroup) builder.activity.getWindow().getDecorView();
        cover = new GuideLayout(builder.activity, page);
        // Making the cover clickable means that a tap anywhere on it outside the dismiss views and
        // the highlights that have listeners is used up and does nothing here. In the library, a
        // page is cancelable everywhere by default, so such a tap moves on to the next page.
        cover.setClickable(true);
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), cover, false);
            cover.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPage(current + 1);
                        }
                    });
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
            }
        }
        root.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showPreviewPage() {
        showPage(current - 1);
    }

    public void remove() {
        removeCover();
        current = -1;
    }

    public void resetLabel() {
        prefs.edit().remove(builder.label).apply();
    }

    private void removeCover() {
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        cover = null;
    }

    /** The cover: the page's background colour, cut away over each highlighted view. */
    @SuppressLint("ViewConstructor")
    private static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private RectF rectOf(View view) {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            view.getLocationInWindow(theirs);
            float left = theirs[0] - mine[0];
            float top = theirs[1] - mine[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.getBackgroundColor());
            for (View view : page.getHighlights()) {
                if (view != null) {
                    canvas.drawRect(rectOf(view), clear);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < page.getHighlights().size(); i++) {
                    View view = page.getHighlights().get(i);
                    HighlightOptions options = page.getHighlightOptions().get(i);
                    if (view != null && options != null && options.onClickListener != null
                            && rectOf(view).contains(event.getX(), event.getY())) {
                        options.onClickListener.onClick(view);
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }
}
