/*
 * Chain step that asks the playable ad plugin to preload the package for each ad that carries a
 * playable page id. doPreload walks the ad array and calls preloadIfNeeded on each element, which
 * looks up the playableAD factory and its delegate, reads
 * display_info.wxgame_playable_info.playable_page_id and, when that is non-empty, requests a
 * preload whose result is only logged.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableADListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayablePkgPreloader extends ChainPreloader {
    /**
     * All work sits inside one try block, so any failure, including a malformed ad, is logged and
     * only that ad is skipped while the loop in doPreload carries on.
     */
    private void preloadIfNeeded(JSONObject ad) {
        try {
            // The factory and delegate are looked up again for every ad; if either is missing the
            // ad is skipped with an error log.
            POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory("playableAD");
            if (poFactory == null) {
                GDTLogger.e("PlayablePkgPreloader  preloadIfNeeded error poFactory == null");
                return;
            }
            ITADPlayableAD playableAD = poFactory.getPlayableADDelegate();
            if (playableAD == null) {
                GDTLogger.e("PlayablePkgPreloader  preloadIfNeeded error playableAD == null");
                return;
            }

            JSONObject display_info = JsonUtil2.getJSONObject(ad, "display_info");
            String playableId = JsonUtil2.getString(JsonUtil2.getJSONObject(display_info, "wxgame_playable_info"), "playable_page_id");

            if (TextUtils.isEmpty(playableId)) {
                return;
            }

            // The preload call takes an array, so the single id is wrapped in a one-element list
            // first.
            ArrayList<String> acidList = new ArrayList<>();
            acidList.add(playableId);
            playableAD.preloadPlayablePkg(acidList.toArray(new String[acidList.size()]),
                    new TADPlayableADListener.PreloadPkgListener() {
                        @Override
                        public void onFailure(String pkgId, int errorCode, String errorMsg) {
                            GDTLogger.i("PlayablePkgPreloader preloadPlayablePkg onFailure:" + pkgId);
                        }

                        @Override
                        public void onSuccess(String pkgId) {
                            GDTLogger.i("PlayablePkgPreloader preloadPlayablePkg onSuccess:" + pkgId);
                        }
                    });
        } catch (Throwable e) {
            GDTLogger.e("PlayablePkgPreloader PlayablePkgPreloader preloadIfNeeded error :", e);
        }
    }

    @Override
    public void doPreload(JSONArray ad, String posId) {
        // posId is only logged; it plays no part in choosing what to preload.
        GDTLogger.i("PlayablePkgPreloader  preload in :" + posId);

        if (JsonUtil2.isEmpty(ad)) {
            return;
        }

        for (int i = 0; i < ad.length(); i++) {
            JSONObject adItem = JsonArrayUtil.getJSONObject(ad, i);
            preloadIfNeeded(adItem);
        }
    }
}
