/*
 * Display callbacks that ChooserPresenter invokes on the main thread to show media, folders,
 * capture URIs, the selection limit and picked items.
 */
package app.chooser;

import android.net.Uri;

import app.media.MediaFolder;
import app.media.LocalMediaItem;
import app.base.state.PageView;

import java.util.ArrayList;
import java.util.List;

public interface ChooserResultView extends PageView {

    void showMediaList(List<LocalMediaItem> list);

    void showFolders(List<MediaFolder> values, String selectedDir);

    void showVideoCaptureUri(Uri captureUri);

    void showImageCaptureUri(Uri imageCaptureUri);

    void showMaxCountReached();

    void refreshSelected(List<LocalMediaItem> selectedList);

    /**
     * position is the same value the presenter received in loadDirectory.
     */
    void showDirectoryItems(List<LocalMediaItem> items, int position);

    /**
     * 报告用户的选择
     *
     * @param items 选择的媒体项
     */
    void onItemsPicked(ArrayList<LocalMediaItem> items);
}
