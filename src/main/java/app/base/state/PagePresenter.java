package app.base.state;

/**
 * A presenter is bound to its PageDelegate through connect and exposes subscribe and unsubscribe
 * hooks.
 */
public interface PagePresenter {

    void connect(PageDelegate pPersenterRef);

    void subscribe();

    void unsubscribe();

}
