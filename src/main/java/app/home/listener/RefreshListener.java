/*
 * Callback contract with a single no-argument method, doRefrensh, that asks the implementer to
 * refresh.
 */
package app.home.listener;

public interface RefreshListener {
    void doRefrensh();
}
