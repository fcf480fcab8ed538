/*
 * Reports each list position's scene only once per scene, and stops reporting for a list once its
 * visible range is recorded. The required order is to call listAddFirstVisibleScene for positions
 * first and then recordListVisibleRange. After that, every later call for the same list returns an
 * empty string.
 */
package com.tencent.gamereva;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks which list positions have already reported their first-screen exposure, keyed by scene.
 * It holds static state and keeps only a weak reference to each RecyclerView it records.
 */
public class SceneRecorder {
    private static final String TAG       = "SceneRecorder";

    //首页第一个曝光的scene;
    public static final String SceneHomePageFirstSnapshoot = "scene.home.page.first.snapshoot";

    /**
     * Weak keys let a discarded list drop out without explicit removal. Only whether a key is
     * present is checked here, and the stored pair's values are not read.
     */
    private static Map<RecyclerView, Pair<Integer, Integer>> sListVisibleRange = new WeakHashMap<>();
    /**
     * Maps a scene to the "listHash_position" keys already reported for it. Because the keys
     * include the list, the same position in two lists counts separately.
     */
    private static Map<String, Set<String>>               sTagFlagMap        = new ArrayMap<>();

    /**
     * 记录可见的scene信息,每个列表位置只收录一次；列表可见区域记录完毕后不再统计
     *
     * @return 首次收录时返回scene，否则返回空串
     */
    public static String listAddFirstVisibleScene(RecyclerView listView, String scene, int position) {
        // A recorded range closes the list, so this check comes before any key bookkeeping.
        Pair<Integer, Integer> range = sListVisibleRange.get(listView);
        if (range != null) {
            GULog.w(TAG, StringUtil.format("%s首屏可见区域已经检测完毕，不再统计%d位置", listView, position));
            return "";
        }

        Set<String> tags = sTagFlagMap.get(scene);
        if (tags == null) {
            tags = new ArraySet<>();
            sTagFlagMap.put(scene, tags);
        }

        // The key joins the list's hashCode in hex with the position, so hash 0x1a2b at position 3
        // gives "1a2b_3".
        String key = Integer.toHexString(listView.hashCode()) + "_" + position;
        if (tags.contains(key)) {
            return "";
        }

        tags.add(key);

        GULog.w(TAG, StringUtil.format("%s %d对应的scene: %s", listView, position, scene));

        // Only the first call for a given key reaches here; repeat calls return "" at the contains
        // check.
        return scene;
    }

    public static void recordListVisibleRange(RecyclerView listView, int first, int last) {
        Pair<Integer, Integer> range = sListVisibleRange.get(listView);
        if (range != null) {
            // Only the first recorded range counts, and later calls keep the original pair.
            return;
        }
        range = new Pair<>(first, last);
        sListVisibleRange.put(listView, range);
    }

}
