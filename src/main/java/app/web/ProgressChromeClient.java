/*
 * Relays WebView loading events to a SimpleWebPageActivity held in a public field, turning
 * progress updates into setProgress calls and each received page title into the toolbar title.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.gamermm.web.SimpleWebPageActivity;

public class ProgressChromeClient extends WebChromeClient {
  public SimpleWebPageActivity activity;

  public ProgressChromeClient(SimpleWebPageActivity act) {
    this.activity = act;
  }

  public static ProgressChromeClient create(SimpleWebPageActivity act){
    return new ProgressChromeClient(act);
  }

  /**
   * 进度达到100时以99结束进度显示，否则继续显示当前进度
   */
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Values above 100 take this branch too, so the activity never receives a progress number over
    // 99 from this client.
    if (newProgress >= 100) {
      activity.setProgress(false,99);
    }
    else{
      activity.setProgress(true, newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    activity.setToolbarTitle(title);
  }
}
