/*
 * Receives the loaded settings and the checked state of each of three options, numbered one to
 * three.
 */
package app.mytest.settings;

import app.base.state.PageView;
import app.game.model.PersonalRecordSettings;

public interface SwitchView extends PageView {

    void showDetail(PersonalRecordSettings settings);

    void setOptionOne(boolean isChecked);

    void setOptionTwo(boolean isChecked);

    void setOptionThree(boolean isChecked);
}
