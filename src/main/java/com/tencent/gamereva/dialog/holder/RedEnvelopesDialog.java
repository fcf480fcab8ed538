/*
 * Shows a red-envelope dialog whose seal button, for a logged-in user, plays a two-stage opening
 * animation and then opens a web page whose URL is read from string storage under
 * "szRedPacketUrl". The first stage briefly pulses both envelope halves, and its end listener
 * starts the second stage. That stage slides the halves apart while fading them, then dismisses
 * the dialog and routes to the stored URL. A user who is not logged in is sent to the login page,
 * and the dialog stays open.
 */
package com.tencent.gamereva.dialog.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.WebPageRouteCallback;
import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;

public class RedEnvelopesDialog extends SuperHolder {
    private ConstraintLayout container;
    private ImageView btnSeal;
    private ImageView red_bottom;
    private ImageView red_top;

    public RedEnvelopesDialog(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_red_envelopes_animation;
    }

    @Override
    protected void findViews() {
        container = ((ConstraintLayout) rootView.findViewById(R.id.container));
        btnSeal = (ImageView) rootView.findViewById(R.id.btn_seal);
        red_bottom = (ImageView) rootView.findViewById(R.id.red_bottom);
        red_top = (ImageView) rootView.findViewById(R.id.red_top);
    }

    @Override
    public void assingDatasAndEvents(Context mContext, BuildBean bean) {
        btnSeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before animating, so repeated taps cannot start
                // overlapping animation chains; it is not re-enabled, since the dialog is
                // dismissed at the end.
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    btnSeal.setEnabled(false);
                    openLetterAnim(bean);
                } else {
                    Router.build(UfoHelper.route().urlOfLoginPage())
                            .go(bean.mContext);
                }
            }
        });

    }

    private void openLetterAnim(BuildBean bean) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                rotate(bean);
            }
        });
        // Both halves scale from 1 to 0.8 and back on each axis over 100 ms, played together as
        // one set.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(red_top, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(red_top, "scaleY", 1f, 0.8f, 1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(red_bottom, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(red_bottom, "scaleY", 1f, 0.8f, 1f);
        animatorSet.playTogether(anim1, anim2, anim3, anim4);
        animatorSet.setDuration(100).start();
    }


    public void rotate(BuildBean bean) {
        // Translation offset in pixels: the top half moves to -160 and the bottom half to +160, so
        // they end 320 px further apart than at the start.
        int fullRec = 160;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hiding the seal here, at the start of the 300 ms stage, leaves it visible
                // throughout the 100 ms pulse.
                btnSeal.setVisibility(View.GONE);
            }

            public void onAnimationEnd(Animator animation) {
                red_top.setVisibility(View.GONE);
                red_bottom.setVisibility(View.GONE);
                // The halves are hidden and the dialog dismissed before routing; an empty default
                // is passed when no URL was stored.
                bean.dialog.dismiss();
                Router.build(GamerProvider.provideStorage().getStringStorage(null, "szRedPacketUrl", ""))
                        .callback(new WebPageRouteCallback(getContext(),"",true))
                        .go(bean.mContext);
            }
        });
        ObjectAnimator top = ObjectAnimator.ofFloat(red_top, "translationY", 0, -fullRec);
        ObjectAnimator bottom = ObjectAnimator.ofFloat(red_bottom, "translationY", 0, fullRec);
        ObjectAnimator topalp = ObjectAnimator.ofFloat(red_top, "alpha", 1f, 0f);
        ObjectAnimator bottomAlaph = ObjectAnimator.ofFloat(red_bottom, "alpha", 1f, 0f);
        animatorSet.playTogether(top, bottom, topalp, bottomAlaph);
        animatorSet.setDuration(300).start();

    }
}
