/*
 * Binds one download-task row of the download list. It fills in the name and icon and registers
 * clicks on the delete button and the progress bar, then picks the description text, the second
 * progress line and the bar label from the row's numeric state. Sizes and speed are shown with one
 * decimal in the default locale. The state numbers match the codes that
 * DownloadPresenterImpl.updateStateUi writes for each controller state.
 */
package app.download.list;

import android.util.Pair;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.dist.AppDistUtil;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.mirora.R;
import com.tencent.mirora.download.DownloadBean;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.Locale;

public class DownloadItemProvider extends HostedItemProvider<DownloadBean, GamerViewHolder> {
    @Override
    public int viewType() {
        // Rows whose itemType is 1 are bound here, because DownloadListAdapter selects a provider
        // by that field.
        return 1;
    }

    @Override
    public void convert(GamerViewHolder holder,
                        DownloadBean data, int position) {
        // The bean must carry a controller, since it is dereferenced here for every row, including
        // states that never use the profile.
        AppDistProfile profile = data.getAppDistController().getProfile();
        // Both click ids go to the adapter's child-click handling; the progress bar also acts as
        // the action button whose label the switch below sets.
        holder.setText(R.id.tv_down_load_name, data.taskName)
                .addOnClickListener(R.id.tv_delete_task)
                .addOnClickListener(R.id.pb_download_state);
        ImageLoader2.getInstance().loadUrl(mContext, data.iconUrl,
                (ImageView) holder.getView(R.id.im_down_game_icon));

        GamerCommonProgressBar commonProgressBar = (GamerCommonProgressBar)
                holder.findView(R.id.pb_download_state);
        // Converts bytes to megabytes; for example, an apkSize of 52428800 gives 50.0 and the text
        // 50.0MB. The default locale may print a comma as the decimal separator.
        float fileSize = data.apkSize / 1024f / 1024;
        String fileSizeStr = String.format(Locale.getDefault(), "%.1f", fileSize) + "MB";

        // States other than the seven listed change nothing beyond the name and icon.
        switch (data.state) {
            // State 2 is what updateStateUi sets on ProfileReady: fixed description and label,
            // with the bar at the stored percentage.
            case 2:
                holder.setText(R.id.tv_down_load_description, "开始下载")
                        .setGone(R.id.tv_down_load_process, false);
                commonProgressBar.setText("下载");
                commonProgressBar.setProgress(data.downloadProgress);
                break;
            case 13:
                holder.setText(R.id.tv_down_load_description, "队列等待")
                        .setGone(R.id.tv_down_load_process, false);
                commonProgressBar.setText("下载");
                commonProgressBar.setProgress(data.downloadProgress);
                // Only the queued state, 13, which is set on WaitDownload, makes the bar
                // unclickable.
                commonProgressBar.setClickable(false);
                break;
            case 4:// 等待继续
                // AppDistUtil returns the received size as a number and unit pair, so the line
                // reads received/total, with the total always in MB.
                Pair<Float, String> currentSize = AppDistUtil.getSizeFormat(profile.receiveSize);
                String currentSizeStr = String.format(Locale.getDefault(), "%.1f", currentSize.first) + currentSize.second;
                String sizeStr = currentSizeStr + "/" + fileSizeStr;
                holder.setGone(R.id.tv_down_load_process, true)
                        .setText(R.id.tv_down_load_description, "暂停")
                        .setText(R.id.tv_down_load_process, sizeStr);
                commonProgressBar.setText("继续");
                commonProgressBar.setProgress(data.downloadProgress);
                break;
            case 3:
                // These reuse the locals declared under case 4, which is legal because a switch
                // body is a single scope.
                currentSize = AppDistUtil.getSizeFormat(profile.receiveSize);
                currentSizeStr = String.format(Locale.getDefault(), "%.1f", currentSize.first) + currentSize.second;
                sizeStr = currentSizeStr + "/" + fileSizeStr;
                // Speed is divided by 1024 and labelled KB/s, so a speed of 2048 shows 2.0KB/s.
                float downloadSpeed = profile.speed / 1024f;
                String downloadSpeedStr = String.format(Locale.getDefault(), "%.1f", downloadSpeed);
                holder.setGone(R.id.tv_down_load_process, true)
                        .setText(R.id.tv_down_load_description, downloadSpeedStr + "KB/s")
                        .setText(R.id.tv_down_load_process, sizeStr);
                commonProgressBar.setText("暂停");
                commonProgressBar.setProgress(data.downloadProgress);
                break;
            case 7:// 待安装
                holder.setText(R.id.tv_down_load_description, fileSizeStr)
                        .setGone(R.id.tv_down_load_process, false);
                commonProgressBar.setText("安装");
                // States 7 and 5 follow AppFileReady and DownloadFileReady, so they force a full
                // bar whatever percentage is stored.
                commonProgressBar.setProgress(100);
                break;
            case 5:// 待继续
                holder.setText(R.id.tv_down_load_description, fileSizeStr)
                        .setGone(R.id.tv_down_load_process, false);
                commonProgressBar.setText("点击继续");
                commonProgressBar.setProgress(100);
                break;
            case 6: // 校验中
                holder.setText(R.id.tv_down_load_description, fileSizeStr)
                        .setGone(R.id.tv_down_load_process, false);
                commonProgressBar.setText("校验中");
                commonProgressBar.setProgress(data.downloadProgress);
                break;
        }
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_load;
    }
}
