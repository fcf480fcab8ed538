package com.tencent.mirora.launch;

import com.google.gson.Gson;

import java.util.List;

/**
 * 启动页广告图列表（LocalResourceStore 持久化为 JSON）
 */
public class LocalListImgBean implements ISPPersistable {
    public List<LocalImgBean> mList;

    /**
     * Valid when at least one ad has its image on disk.
     */
    public boolean isValid() {
        if (mList == null) {
            return false;
        }
        for (LocalImgBean bean : mList) {
            if (bean != null && bean.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal to another list bean, or to a plain list, holding the same ads (by image URL) in the
     * same order.
     */
    @Override
    public boolean equals(Object obj) {
        List<?> other;
        if (obj instanceof LocalListImgBean) {
            other = ((LocalListImgBean) obj).mList;
        } else if (obj instanceof List) {
            other = (List<?>) obj;
        } else {
            return false;
        }
        if (mList == null || other == null) {
            return mList == other;
        }
        return mList.equals(other);
    }

    @Override
    public int hashCode() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String asString() {
        return new Gson().toJson(this);
    }

    @Override
    public void clear() {
        if (mList != null) {
            for (LocalImgBean bean : mList) {
                if (bean != null) {
                    bean.clear();
                }
            }
        }
        mList = null;
    }
}
