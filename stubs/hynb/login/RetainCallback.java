// Stand-in: the Huya live SDK's response callback (hynb.login.RetainCallback).
package hynb.login;

public interface RetainCallback<T> {
    void onResponse(T response);
}
