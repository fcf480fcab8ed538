/*
 * Builds a rotating notice board inside a ViewFlipper. On the first bind with notices, each notice
 * becomes one row holding a looping marquee TextView, plus a "前往" button when the notice has a
 * URL; the button routes to a web page and logs a click. With more than one notice the flipper
 * rotates on its own. Each layout pass stops the rotation and recomputes the interval from the
 * text length of the row now shown. It then holds that row's marquee still and restarts it after
 * an Rx timer. The flipper and timer fields are shared by every bind of this provider instance.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.SingleNoticeBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UfoHomeBulletinBoardProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    /**
     * Set to the board filled in convert; the layout listener works on the captured board local
     * instead of this field.
     */
    ViewFlipper flipper;
    /**
     * Pending marquee restart; each layout pass unsubscribes the previous one before replacing it,
     * so at most one is live per provider.
     */
    Subscription timer;

    /**
     * Floor for the flip interval, so short notices still stay on screen at least this long.
     */
    private final int MIN_INTERVAL_MILLISECONDS = 4000;//最小滚动毫秒数

    /**
     * Pause before a shown notice's marquee starts; it is also added to the flip interval so the
     * scrolling time is not cut short.
     */
    private final int DEFAULT_DELAY_MILLISECONDS = 2000;//字全部显示不完后的延迟毫秒数

    /**
     * Scrolling time given per character; for example, 30 characters * 230 = 6900 ms, which is
     * above the 4000 ms floor.
     */
    private final int ONE_SINGLE_WORD_INTERVAL_MILLISECONDS = 230;//一个字应该给跑马灯多少毫秒的时间用来滚动


    @Override
    public int viewType() {
        // Type code 22, under which the multi-type list hands items to this provider.
        return 22;
    }

    @Override
    public int layout() {
        return R.layout.layout_bulletin_borad;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void convert(final GamerViewHolder helper, UfoHomeMultiItem e, int position) {
        final Context context = helper.itemView.getContext();
        // Each flipper is filled only on its first bind with notices. Later binds reuse the same
        // children, so changes to bulletinLists after that point are not shown.
        final ViewFlipper board = (ViewFlipper) helper.$(R.id.flipper_bulletin_board);
        if (board.getChildCount() == 0) {
            // Only a board still empty here gets stored, so the field tracks the board filled most
            // recently.
            flipper = board;
            // Each row is horizontal; the text view has weight 1 so it fills the width left by the
            // optional go button at the end.
            for (final SingleNoticeBean notice : e.bulletinLists) {
                String txt = notice.txt;
                TextView view = new TextView(context);
                view.setSingleLine(true);
                // A TextView only scrolls a marquee while selected, and a repeat limit of -1 makes
                // it loop forever.
                view.setSelected(true);
                view.setMarqueeRepeatLimit(-1);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                view.setTextColor(context.getResources().getColor(R.color.gu_color_000));
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setText(txt);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                lp.weight = 1;
                layout.addView(view, lp);
                // A null or empty URL gives a text-only row with nothing to click.
                if (!TextUtils.isEmpty(notice.szUrl)) {
                    TextView goView = new TextView(context);
                    goView.setTextColor(context.getResources().getColor(R.color.gu_color_000));
                    goView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    goView.setBackground(context.getResources().getDrawable(R.drawable.app_home_bulletin_bg));
                    goView.setText("前往");
                    goView.setGravity(Gravity.CENTER);

                    goView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the notice URL as a gamer web page, then logs the click with
                            // the home page name and the URL.
                            Router.build(UfoHelper.route().urlOfGamerWebPage(notice.szUrl, "", true))
                                    .go(helper.itemView.getContext());

                            new TrackBuilder("bulletin_board_click", "1")
                                    .eventArg("page_name", "home")
                                    .eventArg("extra_info", notice.szUrl)
                                    .track();
                        }
                    });
                    // The go button has a fixed size of 30 x 18 dp and sits at the end of the row,
                    // centered vertically.
                    LinearLayout.LayoutParams goLayoutParam = new LinearLayoutCompat.LayoutParams(DisplayUtil.DP2PX(30), DisplayUtil.DP2PX(18));
                    goLayoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    layout.addView(goView, goLayoutParam);
                }
                flipper.addView(layout);
            }
            // A single notice gets no animations and no rotation; it stays in place with its
            // marquee running.
            if (e.bulletinLists.size() > 1) {
                flipper.setInAnimation(context, R.anim.anim_bulletin_in);
                flipper.setOutAnimation(context, R.anim.anim_bulletin_out);
                // Runs on each layout pass of the flipper, which includes the pass after a flip
                // shows a new row.
                flipper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Stopping first lets the new interval take effect from this moment, not
                        // from the previous schedule.
                        board.stopFlipping();
                        LinearLayout currentView = (LinearLayout) board.getCurrentView();
                        if (currentView != null) {
                            final TextView textView = (TextView) currentView.getChildAt(0);
                            if (textView != null) {
                                // Deselecting holds the marquee still at its start during the
                                // delay.
                                textView.setSelected(false);
                                // For example, 10 characters give 2300 ms, raised to 4000 ms, plus
                                // 2000 ms for 6000 ms in total; 30 characters give 6900 + 2000 =
                                // 8900 ms.
                                board.setFlipInterval(Math.max(MIN_INTERVAL_MILLISECONDS, textView.getText().length() * ONE_SINGLE_WORD_INTERVAL_MILLISECONDS) + DEFAULT_DELAY_MILLISECONDS);
                                board.startFlipping();
                                if (timer != null) {
                                    timer.unsubscribe();
                                }
                                // Emits once after 2000 ms; the result is delivered on the main
                                // thread, where touching the TextView is allowed.
                                timer = Observable.timer(DEFAULT_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                // Reselecting restarts the marquee, and the one-shot
                                                // subscription then releases itself.
                                                textView.setSelected(true);
                                                timer.unsubscribe();
                                            }
                                        });
                            }
                        }
                    }
                });
                // Sets a first interval from the first notice, with no added delay, before any
                // layout pass; for example, 5 characters give 4000 ms. The layout listener
                // replaces it once layout runs.
                flipper.setFlipInterval(Math.max(MIN_INTERVAL_MILLISECONDS, e.bulletinLists.get(0).txt.length() * ONE_SINGLE_WORD_INTERVAL_MILLISECONDS));
                flipper.startFlipping();
            }
        }
    }


}
