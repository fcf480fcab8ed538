/*
 * The page view the presenter drives: it asks the user to confirm mobile-data downloads, shows the
 * whole row list, and updates or removes single rows by position.
 */
package app.download.list;

import com.tencent.mirora.download.DownloadBean;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;

import app.base.state.PageView;

public interface DownloadView extends PageView {

    void showConfirmDialog(String title, String content, GamerCommonDialog.OnButtonClickListener clickListener);

    void showDownloadList(List<DownloadBean> items, boolean isMore, boolean isEnd);

    void onItemRemoved(int position);

    void onItemChanged(final int position, DownloadBean downloadBean);

}
