/*
 * Runs on the main thread after initialization succeeds. It gets the plugin's default PO factory,
 * installs that factory's ad preloader into the owning AdPreloader, then preloads the one ad
 * object the outer task captured for its position id.
 */
package com.qq.e.tg.preload;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PluginLoadException;
import com.qq.e.comm.pi.POFactory;

import org.json.JSONArray;

public class AdPreloader$1$1 implements Runnable {
    private AdPreloader$1 preloadTask;

    public AdPreloader$1$1(AdPreloader$1 preloadTask) {
      this.preloadTask = preloadTask;
    }

    public void run() {
      try {
        POFactory poFactory = GDTADManager.getInstance()
          .getPM()
          .getPOFactory();

        // With no factory, neither the delegate nor the preload is set up.
        if (poFactory != null) {
          AdPreloader.setPreloaderDelegate(preloadTask.preloader, poFactory.getAdPreloader());

          // preloadAds takes an array, so the single JSONObject is wrapped as a one-element
          // JSONArray.
          JSONArray adArray = new JSONArray();
          adArray.put(preloadTask.preloadData);

          AdPreloader.preloadAds(preloadTask.preloader, adArray, preloadTask.posId);
        }
      } catch (PluginLoadException e) {
        e.printStackTrace();
      }
    }
  }
