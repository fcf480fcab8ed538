/*
 * View contract that lets the presenter toggle the red dot from a score.
 */
package game.button.util;

import app.base.state.PageView;

public interface TelsaLiaView extends PageView{
    void setRedRoundVisible(int totalScore);
}
