/*
 * Presenter contract for loading a user's game scores by user id.
 */
package d.g.d.h1.b.score;

import app.base.state.PagePresenter;

public interface ScorePresenter extends PagePresenter {
    void loadScores(String uid);
}
