/*
 * A clickable link span that opens its URL in SimpleWebPageActivity with an empty title and draws
 * the link in a theme color with no underline.
 */
package com.tencent.mirora.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;
import com.tencent.gamermm.web.SimpleWebPageActivity;

import app.ui.system.ThemeUtils;

/**
 * 处理链接被识别后的颜色变化，被点击的动作
 */
public class HtmlURlSpan extends URLSpan {

  public Context mContext;

  public HtmlURlSpan(Context context, String url) {
    super(url);
    mContext = context;
  }

  @Override public void onClick(View view) {
    // The URL goes in the "urlOrData" extra, and if the clicked view has no context the click does
    // nothing.
    if (view.getContext() != null) {
      Intent intent = new Intent(view.getContext(), SimpleWebPageActivity.class);
      intent.putExtra("urlOrData", getURL());
      intent.putExtra("title", "");
      view.getContext().startActivity(intent);
    }
  }

  @Override public void updateDrawState(@NonNull TextPaint ds) {
    // The color is resolved from the context given to the constructor, not from the view being
    // drawn.
    ds.setColor(ThemeUtils.getColorCompat(mContext, R.color.gu_color_310));
    ds.setUnderlineText(false);
  }
}
