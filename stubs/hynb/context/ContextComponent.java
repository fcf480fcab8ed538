// Stand-in for the Huya live SDK's (hynb) context component: a part of the SDK that holds the app's
// Context. Only the type is used.
package hynb.context;

public interface ContextComponent {
}
