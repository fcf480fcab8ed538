/*
 * Link span for privacy-policy text. A click logs the URL and opens it in the in-app web page
 * activity. The link is drawn in a resource color with no underline.
 */
package com.tencent.pioneer.lite.privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.webview.SimpleWebPageActivity;

public class HtmlURLSpan extends URLSpan {

    private static final String TAG = "HtmlURLSpan";
    private final Context mContext;

    public HtmlURLSpan(Context context, String url) {
        super(url);
        this.mContext = context;
    }

    @Override
    public void onClick(View widget) {
        GULog.i(TAG, "隐私合规Url: " + getURL());
        SimpleWebPageActivity.start(mContext, getURL());
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // updateDrawState never calls super, so only this color and the removed underline apply,
        // not the default link styling.
        ds.setColor(ContextCompat.getColor(mContext, R.color.lite_color_310));
        ds.setUnderlineText(false);
    }
}
