/*
 * A java.util Observer that starts process initialization when its Observable notifies it, passing
 * on the stored Application.
 */
package app.dalrovia;

import android.app.Application;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.Observable;
import java.util.Observer;

/**
 * 收到通知时触发XfCgInitializer的进程初始化
 */
public class LoaderInitObserver implements Observer {

    public final Application application;

    public LoaderInitObserver(Application application) {
        this.application = application;
    }

    @Override
    public void update(Observable o, Object arg) {
        GULog.i("XfCgLoaderHost", "XfCgLoaderInitTrigger trigger");
        // The notification's source and argument are ignored, and an empty process suffix is
        // passed.
        XfCgInitializer.initProcess(application,"");
    }
}
