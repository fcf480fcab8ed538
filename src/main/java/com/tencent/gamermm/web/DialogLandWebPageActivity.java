/*
 * Shows a web page inside the shared dialog layout with a close button and no app bar. It differs
 * from the gift dialog in two ways: it keeps the card's size as the layout defines it, and it
 * declares a "horizontal" field for router injection. urlOrData is read from the intent before the
 * parent's initParam runs.
 */
package com.tencent.gamermm.web;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;

@Route(value = "mirora://native.page.DialogLandWebPageActivity",
        intParams = {"app_immerse", "scroll_distance"},
        booleanParams = {"follow_h5_title", "enable_browser", "enable_login", "enable_third_app", "enable_midas", "enable_midas_sdk"},
        stringParams = {"urlOrData", "title", "midas_reserv", "midas_qq_offer_id", "midas_wx_offer_id"})
public class DialogLandWebPageActivity extends GamerWebPageActivity {

    // Defaults to true; the generated injector overwrites it only when the "horizontal" extra is
    // present.
    @InjectParam(keys = "horizontal")
    boolean horizontal = true;

    @Override
    public void setupContentView() {
        super.setupContentView();
        // The close button in the dialog layout replaces the parent's app bar, which is hidden
        // after the parent sets it up.
        VH().getView(R.id.id_appbar).setVisibility(View.GONE);
    }

    @Override
    public void initParam() {
        // This is set before super.initParam, so the parent's setup already sees it.
        urlOrData = getIntent().getStringExtra("urlOrData");
        super.initParam();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing and then adding FLAG_FULLSCREEN leaves the window fullscreen.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated without a parent; it receives match-parent size when it is added to the
        // container below.
        final View realView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        ConstraintLayout rootContentView = (ConstraintLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.activity_gamer_dialog_webpage, null);

        final LinearLayout containerLayout = rootContentView.findViewById(R.id.webContentLayout);

        final View closeView = rootContentView.findViewById(R.id.close_web_iv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        containerLayout.addView(realView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The cast selects the View overload, so this method does not recurse into itself.
        setContentView((View) rootContentView);
    }
}
