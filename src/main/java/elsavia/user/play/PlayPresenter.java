/*
 * Presenter contract for the idle-play list: reload the page, free a device, and record pending
 * keys.
 */
package elsavia.user.play;

import app.base.state.PagePresenter;

public interface PlayPresenter extends PagePresenter {
    void refresh(boolean optimistically);
    void freeDevice(PlayDeviceInfo device, int position);
    void addPendingKey(String key);
}
