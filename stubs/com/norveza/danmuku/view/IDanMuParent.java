package com.norveza.danmuku.view;

import com.norveza.danmuku.model.DanMuModel;

/** Stand-in: danmaku library's container interface (called members only). */
public interface IDanMuParent {
    void add(DanMuModel model);

    void clear();

    void clearAll();
}
