// Stand-in for EasyWindow (XToast's successor; not served by a registry): the same window as the
// XToast stand-in, under EasyWindow's name.
package com.hjq.window;

import android.app.Activity;
import android.app.Application;

import com.hjq.xtoast.XToast;

public class EasyWindow<X extends EasyWindow<?>> extends XToast<X> {

    public EasyWindow(Activity activity) {
        super(activity);
    }

    public EasyWindow(Application application) {
        super(application);
    }
}
