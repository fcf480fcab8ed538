/*
 * Binds a download task row: its icon, its name, a size or speed line, and a progress bar whose
 * label names the next action. Sizes come from the bean's apkSize and from the controller
 * profile's receiveSize and speed, and the switch picks texts by data.state. Click listeners on
 * the delete text and the progress bar are registered here so the activity's child-click handler
 * receives those clicks.
 */
package com.tencent.gamereva.download;

import android.util.Pair;

import com.tencent.gamereva.R;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.Locale;

public class DownLoadTaskProvider extends GamerItemProvider<DownLoadBean, GamerViewHolder> {

    @Override
    public int viewType() {
        return DownLoadBean.TYPE_DOWNLOAD_DOWN;
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_load;
    }

    @Override
    public void convert(GamerViewHolder helper, DownLoadBean data, int position) {
        // Needs a controller. Only createTaskBean beans carry one, and the adapter routes only
        // TYPE_DOWNLOAD_DOWN beans here.
        AppDistProfile appDistProfile = data.getAppDistController().getProfile();
        helper.displayImage(R.id.im_down_game_icon, data.iconUrl)
                .setText(R.id.tv_down_load_name, data.taskName)
                .addOnClickListener(R.id.tv_delete_task)
                .addOnClickListener(R.id.pb_download_state);
        GamerCommonProgressBar bar = helper.$(R.id.pb_download_state);
        // Bytes to MB, so 157286400 / 1048576 gives 150.0MB. The decimal separator follows the
        // default locale.
        float totalSize = data.apkSize / (1024f * 1024f);
        String totalSizeMb = String.format(Locale.getDefault(), "%.1f", totalSize) + "MB";
        // 此处的状态值是下载控制器的状态码
        switch (data.state) {
            // Any code not listed matches no case, so the row keeps the texts bound before. Code 3
            // shows the speed and the received/total size, and the bar offers pause.
            case 3:
                // The received amount comes from the controller profile, not the bean's
                // receiveSize field, and is returned as a number and unit pair.
                Pair<Float, String> receivSize = AppDistUtil.getSizeFormat(appDistProfile.receiveSize);
                String receivSizeFormat = String.format(Locale.getDefault(), "%.1f", receivSize.first) + receivSize.second;
                String currentSizeTotalSizeMb = receivSizeFormat + "/" + totalSizeMb;
                // Speed is divided by 1024 and labelled KB, so a speed of 204800 shows as
                // "200.0KB".
                float speed = appDistProfile.speed / 1024f;
                String speedMb = String.format(Locale.getDefault(), "%.1f", speed);
                helper.setGone(R.id.tv_down_load_process, true)
                        .setText(R.id.tv_down_load_description, speedMb + "KB")
                        .setText(R.id.tv_down_load_process, currentSizeTotalSizeMb);
                bar.setText("暂停");
                bar.setProgress(data.downloadProgress);
                break;
            // Same size line as code 3 but without speed, and the bar offers to continue.
            case 4:
                Pair<Float, String> receivSize2 = AppDistUtil.getSizeFormat(appDistProfile.receiveSize);
                String receivSizeFormat2 = String.format(Locale.getDefault(), "%.1f", receivSize2.first) + receivSize2.second;
                String currentSizeTotalSizeMb2 = receivSizeFormat2 + "/" + totalSizeMb;
                helper.setGone(R.id.tv_down_load_process, true)
                        .setText(R.id.tv_down_load_description, "暂停")
                        .setText(R.id.tv_down_load_process, currentSizeTotalSizeMb2);
                bar.setText("继续");
                bar.setProgress(data.downloadProgress);
                break;
            // Queued: the bar is also made unclickable.
            case 13:
                helper.setText(R.id.tv_down_load_description, "队列等待")
                        .setGone(R.id.tv_down_load_process, false);
                bar.setText("下载");
                bar.setProgress(data.downloadProgress);
                bar.setClickable(false);
                break;
            case 2:
                helper.setText(R.id.tv_down_load_description, "开始下载")
                        .setGone(R.id.tv_down_load_process, false);
                bar.setText("下载");
                bar.setProgress(data.downloadProgress);
                break;
            // The bar is pinned at 100 whatever downloadProgress holds, and only the total size is
            // shown.
            case 5:
                helper.setText(R.id.tv_down_load_description, totalSizeMb)
                        .setGone(R.id.tv_down_load_process, false);
                bar.setText("点击继续");
                bar.setProgress(100);
                break;
            case 6:
                helper.setText(R.id.tv_down_load_description, totalSizeMb)
                        .setGone(R.id.tv_down_load_process, false);
                bar.setText("校验中");
                bar.setProgress(data.downloadProgress);
                break;
            // The bar is pinned at 100 and labelled for install.
            case 7:
                helper.setText(R.id.tv_down_load_description, totalSizeMb)
                        .setGone(R.id.tv_down_load_process, false);
                bar.setText("安装");
                bar.setProgress(100);
                break;
        }
    }
}
