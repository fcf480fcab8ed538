/*
 * Wraps a playable-ad delegate that is fetched from the ad plugin on a background executor, after
 * the manager initializes with the app id. The constructor checks its arguments, then hands
 * loading to GDTADManager.INIT_EXECUTOR, which reports success or an error code through the
 * listener. Every instance method forwards to the delegate only once it is set. Calls made before
 * loading finishes, or after a failed load, do nothing and return "" or null.
 */
package com.qq.e.tg.playable;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PluginLoadException;
import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.JSONUtilStub;
import com.qq.e.comm.util.StringUtil;

import org.json.JSONObject;

public class TADPlayableAD {

  /**
   * Kept so initPlayableSDK can pass on the same listener the constructor reported to.
   */
  private TADPlayableADListener listener;
  /**
   * Written by the executor task and null until the plugin returns a delegate; it stays null for
   * any instance whose constructor argument check failed.
   */
  private ITADPlayableAD delegate;
  private Context context;

  public static volatile boolean sPlayableSDKInitSuccess;

  public TADPlayableAD(final Context context, final String appId,
      final String posId, final TADPlayableADListener listener) {
    this.context = context;
    this.listener = listener;

    // Any missing argument stops setup before the executor runs, so delegate is never assigned;
    // the error goes to the listener synchronously on the caller's thread.
    if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(posId) || context == null) {
      GDTLogger.e(String.format("TADPlayableAD Constructor params error, appid=%s,posId=%s,context=%s",
          appId, posId, context));

      notifyError(listener, -102);
      return;
    }

    final TADPlayableAD playable = this;

    // The playable delegate is loaded from the plugin off the calling thread
    GDTADManager.INIT_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        // When initWith returns false the task ends here and the listener gets no callback.
        if (GDTADManager.getInstance()
            .initWith(context, appId)) {
          try {
            POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory("playableAD");
            try {
              if (poFactory == null) {
                GDTLogger.e("factory return null");
                reportError(playable, listener, -103);
              } else {
                delegate = poFactory.getPlayableADDelegate();
                // A delegate with a null listener is kept without a success callback; only a null
                // delegate is reported as an error.
                if (delegate == null || listener == null) {
                  if (delegate == null) {
                    reportError(playable, listener, -101);
                  }
                } else {
                  listener.onAdInitialSuccess();
                }
              }
            } catch (Throwable e) {
              // Errors after the factory is obtained, for example from getPlayableADDelegate or
              // onAdInitialSuccess, are reported with code 605, the same as the outer catch-all.
              GDTLogger.e("Unknown Exception", e);
              reportError(playable, listener, 605);
            }

          } catch (PluginLoadException pe) {
            // Plugin load failures from getPM or getPOFactory get their own code, -104, separate
            // from the generic 605.
            GDTLogger.e("Fail to init playable plugin", pe);
            reportError(playable, listener, -104);
          } catch (Throwable e) {
            GDTLogger.e("Unknown Exception", e);
            reportError(playable, listener, 605);
          }
        }
      }
    });
  }

  /**
   * Passes the code to notifyError, which skips a null listener.
   */
  public static void reportError(TADPlayableAD ad, TADPlayableADListener listener, int errorCode) {
    notifyError(listener, errorCode);
  }

  private static void notifyError(TADPlayableADListener listener, int errorCode) {
    if (listener != null) {
      listener.onError(errorCode);
    }
  }

  public interface RenderEngineType {
    int UNKNOWN = 0,
            LIGHTENGINE = 1,
            HIPPY = 2;
  }

  /**
   * Example: {"pass_through_data":{"dynamic_template_info":{"render_engine_type":2}}} reads 2 and
   * returns true. A value of 1 also returns true, while 0 or any other value returns false. A null
   * object returns false before any lookup.
   */
  public static boolean isDynamicRenderType(JSONObject o) {

    if (!JSONUtilStub.notNull(o)) {
      return false;
    }

    JSONObject passThroughData = JSONUtilStub.optJSONObject(o, "pass_through_data");

    JSONObject dynamicTemplateInfo = JSONUtilStub.optJSONObject(passThroughData, "dynamic_template_info");
    int renderEngineType = JSONUtilStub.optInt(dynamicTemplateInfo, "render_engine_type");
    GDTLogger.i("getRenderEngineType :" + renderEngineType);
    return renderEngineType == RenderEngineType.HIPPY || renderEngineType == RenderEngineType.LIGHTENGINE;
  }

  public void destroy() {
    if (delegate != null) {
      delegate.destroy();
    }
  }

  public String getPlayableADLogFileDir() {
    if (delegate != null) {
      return delegate.getPlayableADLogFileDir();
    }
    return "";
  }

  public TADPlayableInfo getPlayableInfo(JSONObject o) {
    if (delegate != null) {
      return delegate.getPlayableInfo(o);
    }
    return null;
  }

  public String getPlayableSDKVersion() {
    if (delegate != null) {
      return delegate.getPlayableSDKVersion();
    }
    return "";
  }

  public void initPlayableSDK(String s, String s1) {
    if (delegate != null) {
      // Uses the context and listener captured by the constructor, not new ones.
      delegate.init(context, s, s1, listener);
    }
  }

  public void notifyEvent(TADPlayableEventAction action) {
    if (delegate != null) {
      delegate.notifyEvent(action);
    }
  }

  public void preloadPlayablePkg(String[] pkgNames, TADPlayableADListener.PreloadPkgListener listener) {
    if (delegate != null) {
      delegate.preloadPlayablePkg(pkgNames, listener);
    }
  }

  public void show(ViewGroup viewGroup, String appId, TADPlayableInfo playableInfo, TADPlayableADListener.EventListener listener) {
    if (delegate != null) {
      delegate.show(viewGroup, appId, playableInfo, listener);
    }
  }

}
