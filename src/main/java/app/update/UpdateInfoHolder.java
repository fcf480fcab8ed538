/*
 * Lazily created shared holder for the most recent upgrade info, created with double-checked
 * locking on the class. hasUpdate and getFeedbackTaskId read the stored info. With none stored
 * they return false and 0. getCurrentVersion reads the installed version from the application
 * context.
 */
package app.update;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import app.game.model.AppUpgradeInfo;

public class UpdateInfoHolder {

    public static UpdateInfoHolder instance;

    public AppUpgradeInfo updateInfo;
    public boolean isChecked = false;

    public static UpdateInfoHolder getInstance() {
        if (instance == null) {
            synchronized (UpdateInfoHolder.class) {
                if (instance == null) {
                    instance = new UpdateInfoHolder();
                }
            }
        }
        return instance;
    }

    public String getCurrentVersion() {
        return SystemUtil.getVersion(LibraryHelper.getAppContext());
    }

    public int getFeedbackTaskId() {
        if (updateInfo != null) {
            return updateInfo.iAppFeedBackTaskID;
        }
        return 0;
    }

    public boolean hasUpdate() {
        if (updateInfo == null) {
            return false;
        }
        // The decision is delegated entirely to the stored info's isUpgradeNeeded.
        return updateInfo.isUpgradeNeeded();
    }

    public void setUpdateInfo(AppUpgradeInfo info) {
        updateInfo = info;
    }
}
