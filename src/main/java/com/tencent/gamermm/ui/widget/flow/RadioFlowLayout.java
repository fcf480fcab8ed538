/*
 * Single-choice version of TagFlowLayout. The maximum selection is capped at one and position 0 is
 * preselected when an adapter is set. doSelect swaps the one selected position for the tapped one
 * and then reports the current selection. rxSelects wraps the same listener slot in an rx
 * Observable, so a plain listener and a subscription replace each other.
 */
package com.tencent.gamermm.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class RadioFlowLayout extends TagFlowLayout {

    private OnRadioSelectListener mOnRadioSelectListener;

    public RadioFlowLayout(Context context) {
        this(context, null);
    }

    public RadioFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Limits the parent's selection set to one entry.
        mSelectedMax = 1;
    }

    @Override
    public void setAdapter(TagAdapter adapter) {
        // Asks the adapter to preselect position 0 before the parent binds it, so the layout
        // starts with one item chosen.
        adapter.setSelectedList(0);
        super.setAdapter(adapter);
    }

    public void setOnRadioSelectListener(OnRadioSelectListener onRadioSelectListener) {
        mOnRadioSelectListener = onRadioSelectListener;
    }

    @Override
    protected void doSelect(TagView child, int position) {
        // Tapping an already checked item skips the swap but still reports the selection below, so
        // an item cannot be unchecked by tapping it.
        if (!child.isChecked()) {
            // only the first selected position is swapped for the new one
            for (Integer otherPos : mSelectedView) {
                // Returning here also skips the listener call.
                if (otherPos == position) {
                    return;
                }
                TagView childFlow = (TagView) getChildAt(otherPos);
                setChildUnChecked(otherPos, childFlow);
                setChildChecked(position, child);
                // otherPos is an Integer, so this removes by value rather than by index.
                mSelectedView.remove(otherPos);
                mSelectedView.add(position);
                // Stops iterating right after the set is modified, which a for-each loop would
                // otherwise reject with a ConcurrentModificationException.
                break;
            }
        }
        if (mOnRadioSelectListener != null) {
            // Reports only the first position, which is the single selected one.
            for (Integer pos : mSelectedView) {
                mOnRadioSelectListener.onSelected(pos);
                break;
            }
        }
    }

    private static class RadioSelectOnSubscribe implements Observable.OnSubscribe<Integer> {

        final RadioFlowLayout mRadioFlowLayout;

        private RadioSelectOnSubscribe(RadioFlowLayout radioFlowLayout) {
            mRadioFlowLayout = radioFlowLayout;
        }

        @Override
        public void call(final Subscriber<? super Integer> subscriber) {
            // Throws if subscribed off the main thread, because the listener field is touched
            // without synchronisation.
            MainThreadSubscription.verifyMainThread();

            final OnRadioSelectListener listener = new OnRadioSelectListener() {
                @Override
                public void onSelected(int position) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(position);
                    }
                }
            };

            // Unsubscribing clears the layout's listener on the main thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    mRadioFlowLayout.setOnRadioSelectListener(null);
                }
            });

            // Replaces any listener set earlier, including one from another subscription.
            mRadioFlowLayout.setOnRadioSelectListener(listener);
        }
    }

    public interface OnRadioSelectListener {

        /**
         * 选中某个 Item
         *
         * @param position index
         */
        void onSelected(int position);
    }

    public Observable<Integer> rxSelects() {
        // Each subscription installs its own listener, so the most recent subscriber is the one
        // that receives positions.
        return Observable.create(new RadioSelectOnSubscribe(this));
    }
}
