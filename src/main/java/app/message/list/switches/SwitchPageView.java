/*
 * View callbacks that show every switch state as a type-to-value map, or update one switch.
 */
package app.message.list.switches;

import app.base.state.PageView;

import java.util.Map;

public interface SwitchPageView extends PageView {
    void showSwitches(Map<Integer, Boolean> data);

    void updateSwitch(int switchType, boolean value);
}
