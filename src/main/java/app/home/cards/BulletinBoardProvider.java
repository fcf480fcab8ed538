/*
 * Builds one ViewFlipper of horizontal rows from a bulletin card's entries. Each row has a
 * scrolling single-line text and, when the entry has a URL, a small button that routes there and
 * logs a click. The last bound flipper, card list, layout listener and delay timer live in fields,
 * so only the most recently bound flipper is tracked. When two or more rows exist, a layout
 * listener resets timing for the row shown: it pauses the marquee, sizes the flip interval from
 * the text length, and restarts the marquee after a fixed delay.
 */
package app.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import gamer.common.util.EventTracker;
import app.game.model.ArticleMediaBean;
import app.home.card.HomeItem;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Renders the bulletin board card: one row per entry of item.cardList inside a ViewFlipper,
 * cycling rows when there is more than one. The flipper and its rows are built on the first
 * convert call for a given flipper view and card list, and reused afterwards.
 */
public class BulletinBoardProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    public ViewFlipper flipper;
    public Subscription timerSubscription;
    /**
     * Kept as Object because only its identity is compared: a new list with equal contents still
     * forces a rebuild, while edits made in place to the same list do not.
     */
    private Object boundCardList;
    /**
     * Held so the listener can be detached from the old flipper before a rebuild.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * All in milliseconds: a row stays at least minFlipInterval, or msPerChar per character if
     * longer; flipDelay is the marquee's still pause, added to intervals after the first.
     */
    public final int minFlipInterval = 4000;
    public final int flipDelay = 2000;
    public final int msPerChar = 230;

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        final Context context = holder.itemView.getContext();

        // the flipper's views are built once per flipper view and card list
        ViewFlipper current = (ViewFlipper) holder.findView(R.id.flipper_bulletin_board);
        if (flipper != current || boundCardList != item.cardList) {
            // Stop the old flipper and detach its listener first, so no stale listener restarts
            // flipping or schedules timers for views about to be dropped.
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeOnLayoutChangeListener(layoutChangeListener);
            }
            if (timerSubscription != null) {
                timerSubscription.unsubscribe();
            }
            // A recycled view may still hold rows from an earlier build; clearing avoids appending
            // them twice.
            current.removeAllViews();
            flipper = current;
            boundCardList = item.cardList;

            for (ArticleMediaBean media : item.cardList) {
                String text = media.txt;

                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                // A marquee only scrolls while its TextView is selected, so the first row starts
                // scrolling at once; -1 repeats it without end.
                textView.setSelected(true);
                textView.setMarqueeRepeatLimit(-1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(context.getResources().getColor(R.color.gu_color_000));
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setText(text);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayoutCompat.LayoutParams textViewLayoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // Weight 1 gives the text the leftover width and pushes any button to the end; the
                // text stays child 0, which the layout listener relies on.
                textViewLayoutParams.weight = 1;
                linearLayout.addView(textView, textViewLayoutParams);

                if(!TextUtils.isEmpty(media.szUrl)) {
                    TextView before = new TextView(context);
                    before.setTextColor(context.getResources().getColor(R.color.gu_color_000));
                    before.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    before.setBackground(context.getResources().getDrawable(R.drawable.app_home_bulletin_bg));
                    before.setText("前往");
                    before.setGravity(Gravity.CENTER);
                    before.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Router.build(media.szUrl)
                                    .callback(new DefaultRouteCallback(holder.itemView.getContext(), "", true))
                                    .go(holder.itemView.getContext());
                            new EventTracker("frame_broad_ad_click", "1")
                                    .addParam("page_name", "home")
                                    .addParam("extra_info", media.szUrl)
                                    .track();
                        }
                    });

                    LinearLayoutCompat.LayoutParams beforeLayoutParams = new LinearLayoutCompat.LayoutParams(DisplayUtil.DP2PX(30), DisplayUtil.DP2PX(18));
                    beforeLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    linearLayout.addView(before, beforeLayoutParams);
                }

                flipper.addView(linearLayout);
            }

            // A single entry gets no animations, listener or flipping; its row stays shown with
            // the marquee running.
            if (item.cardList.size() > 1) {
                flipper.setInAnimation(context, R.anim.anim_bulletin_in);
                flipper.setOutAnimation(context, R.anim.anim_bulletin_out);

                // Runs whenever the flipper is laid out again and recomputes timing for whichever
                // row is then shown.
                flipper.addOnLayoutChangeListener(layoutChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldRight, int oldTop, int oldLeft, int oldBottom) {
                        // pause
                        flipper.stopFlipping();

                        LinearLayout layout = (LinearLayout) flipper.getCurrentView();
                        if (layout == null) {
                            return;
                        }

                        // The interval is the text length times msPerChar, at least 4000, plus
                        // 2000: 10 characters give 6000 ms, 30 give 6900 + 2000 = 8900 ms.
                        TextView textView = (TextView) layout.getChildAt(0);
                        if (textView == null) {
                            return;
                        }

                        // make marquee effect stop
                        textView.setSelected(false);

                        // to re-calculate the flipInterval
                        flipper.setFlipInterval(Math.max(minFlipInterval, textView.getText().length() * msPerChar) + flipDelay);
                        // resume
                        flipper.startFlipping();

                        // delay to activate marquee effect
                        if (timerSubscription != null) {
                            // Cancels an older row's pending restart so it cannot fire after a
                            // newer pass.
                            timerSubscription.unsubscribe();
                        }
                        // Waits flipDelay off the main thread and delivers on the main thread,
                        // where the view may be touched.
                        timerSubscription = Observable.timer(flipDelay, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        textView.setSelected(true);
                                        // The field still holds this subscription here, since a
                                        // newer pass would have cancelled it first.
                                        timerSubscription.unsubscribe();
                                    }
                                });
                    }
                });

                // flip interval of the first frame
                int len = item.cardList.get(0).txt.length();
                // No flipDelay here because the first row's marquee runs from creation; 20
                // characters give max(4000, 4600) = 4600 ms.
                flipper.setFlipInterval(Math.max(minFlipInterval, len * msPerChar));
                flipper.startFlipping();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int layout() {
        return R.layout.layout_bulletin_borad;
    }

    @Override
    public int viewType() {
        // Distinct from the view types of the other providers in this package, which use 9 to 15.
        return 2;
    }
}
