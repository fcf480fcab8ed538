/*
 * A PageView that is also told when a refresh ends and whether it succeeded.
 */
package app.base.state;

public interface RefreshablePageView extends PageView {
    void finishRefresh(boolean success);
}
