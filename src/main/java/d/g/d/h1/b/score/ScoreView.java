/*
 * View contract that receives the built score items for display.
 */
package d.g.d.h1.b.score;

import app.base.state.RefreshablePageView;

import java.util.List;

public interface ScoreView extends RefreshablePageView {
    void showScores(List<ScoreItem> items);
}
