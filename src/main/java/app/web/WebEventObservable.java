/*
 * Publishes string events to java.util.Observer listeners through a shared Observable that
 * getInstance returns from a Singleton helper.
 */
package app.web;

import com.tencent.gamematrix.gubase.util.helper.Singleton;

import java.util.Observable;

public class WebEventObservable extends Observable {

    public static final Singleton<WebEventObservable> singleton = new Singleton<WebEventObservable>() {
        @Override
        public WebEventObservable create() {
            return new WebEventObservable();
        }
    };

    public static WebEventObservable getInstance() {
        return singleton.get();
    }

    public void notifyChanged(String event) {
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set; notifying then clears the flag.
        setChanged();
        notifyObservers(event);
    }
}
