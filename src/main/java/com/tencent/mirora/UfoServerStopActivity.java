package com.tencent.mirora;

import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;

import ui.page.base.BasePageActivity;

/**
 * The page GamerActivity opens, in a cleared task, when the server status says the service is
 * stopped: it shows the server's notice, and its button closes the page and with it the app.
 */
@Route(value = "mirora://native.page.UfoServerStopPage", stringParams = "stop_server_content")
public class UfoServerStopActivity extends BasePageActivity {

    @InjectParam(keys = "stop_server_content")
    public String stopServerContent;

    @Override
    public void initParam() {
        Router.injectParams(this);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_ufo_server_stop;
    }

    @Override
    public void setupContentView() {
        TextView content = $(R.id.stop_server_content);
        content.setText(stopServerContent);
        $(R.id.stop_server_btn).setOnClickListener(v -> finish());
    }
}
