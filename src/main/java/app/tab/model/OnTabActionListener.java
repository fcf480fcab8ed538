/*
 * Callback contract letting a host veto selecting a tab index and observe the old index being
 * unselected and the new one selected.
 */
package app.tab.model;

public interface OnTabActionListener {

    boolean canSelectTab(int index);

    void onTabUnselected(int oldIndex);

    void onTabSelected(int index);
}
