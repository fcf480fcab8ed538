/*
 * Shows a web page as a 280 dp square card with a close button instead of as a full page, and
 * hides the parent's app bar. setContentView does not install the layout the parent passes in
 * directly: it nests it inside the dialog layout's content container and installs that wrapper
 * instead. initParam reads urlOrData from the intent before the parent's initParam runs, then
 * calls Router.injectParams on this activity.
 */
package com.tencent.gamermm.web;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;

@Route(value = "mirora://native.page.DialogGiftWebPageActivity",
        intParams = {"app_immerse", "scroll_distance"},
        booleanParams = {"follow_h5_title", "enable_browser", "enable_login", "enable_third_app", "enable_midas", "enable_midas_sdk", "horizontal"},
        stringParams = {"urlOrData", "title", "midas_reserv", "midas_qq_offer_id", "midas_wx_offer_id"})
public class DialogGiftWebPageActivity extends GamerWebPageActivity {


    @Override
    public void setupContentView() {
        super.setupContentView();
        // The dialog card has its own close button, so the parent's app bar is hidden once the
        // parent has built it.
        VH().getView(R.id.id_appbar).setVisibility(View.GONE);
    }

    @Override
    public void initParam() {
        // This is assigned before super.initParam, so the value is already in place for the
        // parent's setup.
        urlOrData = getIntent().getStringExtra("urlOrData");
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing FLAG_FULLSCREEN and then adding it leaves the window fullscreen after both
        // calls.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated without a parent, so the layout gets its size only when it is added to the
        // container below.
        final View realView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        ConstraintLayout rootContentView = (ConstraintLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.activity_gamer_dialog_webpage, null);
        CardView mCardWebContent = rootContentView.findViewById(R.id.web_content_cardview);

        ViewGroup.LayoutParams layoutParams = mCardWebContent.getLayoutParams();
        // The card is fixed at 280 by 280 dp, converted to pixels for the current display by
        // DisplayUtil.dip2px.
        layoutParams.width = DisplayUtil.dip2px(getContext(), 280.0F);
        layoutParams.height = DisplayUtil.dip2px(getContext(), 280.0F);

        mCardWebContent.setLayoutParams(layoutParams);

        final LinearLayout containerLayout = rootContentView.findViewById(R.id.webContentLayout);

        final View closeView = rootContentView.findViewById(R.id.close_web_iv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The parent's layout fills the card's content area completely.
        containerLayout.addView(realView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The cast selects the View overload of setContentView, so this int overload does not call
        // itself again.
        setContentView((View) rootContentView);
    }
}
