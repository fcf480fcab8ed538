/*
 * Presenter contract for changing one switch; the button and its listener are passed so the
 * presenter can restore the listener.
 */
package app.message.list.switches;

import android.widget.CompoundButton;

import app.base.state.PagePresenter;

public interface SwitchItemView extends PagePresenter {

    void setSwitch(int switchType, boolean checked, CompoundButton compButton, CompoundButton.OnCheckedChangeListener listener);
}
