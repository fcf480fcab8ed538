/*
 * Delivers an integer result code plus an untyped payload object to a listener.
 */
package hynb.callback;

public interface ResultCallback {

    public void onResult(int result, Object obj);

}
