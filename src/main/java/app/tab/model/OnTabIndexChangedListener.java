/*
 * Single-method callback interface that receives a tab index as an int.
 */
package app.tab.model;

/**
 * Tab页索引切换监听
 */
public interface OnTabIndexChangedListener {
    void onTabIndexChanged(int index);
}
