/*
 * Background task that initializes GDTADManager with the captured context and app id. Only when
 * initWith returns true does it post the follow-up preload step to the main looper. Any throwable
 * from initialization or posting is logged rather than rethrown, so a failure leaves the preloader
 * untouched.
 */
package com.qq.e.tg.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class AdPreloader$1 implements Runnable {
    /**
     * Public so the posted main-thread step can read the preloader, the ad data and the position
     * id.
     */
    public final AdPreloader preloader;
    private String appId;
    private Context context;
    public final JSONObject preloadData;
    public  final String posId;

    public AdPreloader$1(AdPreloader preloader, Context context, String appId, JSONObject data, String posid) {
      this.preloader = preloader;
      this.context = context;
      this.appId = appId;
      this.preloadData = data;
      this.posId = posid;

    }

    public void run() {
      try {
        GDTADManager instance = GDTADManager.getInstance();

        if(instance != null) {
          // A false result ends the task without posting anything.
          boolean initSuccess = instance.initWith(context, appId);

          if(initSuccess) {
            try {
              // Preloading continues on the main thread
              new Handler(Looper.getMainLooper()).post(new AdPreloader$1$1(this));
            } catch (Throwable e) {
              GDTLogger.e("Exception while init AdPreloader Core", e);
            }
          }
        }
      } catch(Throwable e) {
        GDTLogger.e(e.getMessage());
      }
    }
  }
