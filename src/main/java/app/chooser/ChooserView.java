package app.chooser;

import android.content.Intent;

import app.media.LocalMediaItem;
import app.base.state.PagePresenter;

import java.util.List;

/**
 * App选图 Presenter
 */
public interface ChooserView extends PagePresenter {

    /**
     * 加载多媒体集合
     */
    void loadMedia();

    /**
     * 设置媒体类型
     *
     * @param type 1 为视频，其余为图片
     */
    void setMediaType(int type);

    /**
     * 设置最大数量
     *
     * @param maxCount 上限
     */
    void setMaxCount(int maxCount);

    /**
     * 选择文件夹时加载某个文件夹内容
     */
    void loadDirectory(int position);

    /**
     * 选择文件夹
     *
     * @param dirName 文件夹Key
     */
    void selectDirectory(String dirName);

    /**
     * 标记需重新扫描一次Android媒体库
     */
    void setNeedReload(boolean needReload);

    /**
     * 移除选择项
     */
    boolean removeItem(LocalMediaItem item);

    /**
     * 添加选择项
     */
    boolean addItem(LocalMediaItem item);

    /**
     * 接受activity的结果
     */
    void onPageResult(int requestCode, int resultCode, Intent data);

    /**
     * 构建相机拍照的保存路径
     */
    void createCaptureUri();

    /**
     * 获取所有已选择的项
     *
     * @return 已选择的所有项集合
     */
    List<LocalMediaItem> getSelectedItems();

    /**
     * 加载所有文件夹
     */
    void loadFolders();

}
