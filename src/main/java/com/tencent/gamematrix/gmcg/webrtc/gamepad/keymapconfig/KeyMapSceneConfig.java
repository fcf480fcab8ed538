/*
 * Holds one scene's key-map entries in four lists, kept in the order they were added. The
 * package-private add methods fill the lists while the config is parsed, and the
 * IKeyMapSceneConfig getters read them afterwards by type and index. Scene name, map type and the
 * leave flag are fixed at construction, and the lists only grow. The index getters return null
 * rather than throwing when an index is out of range, so a caller can loop up to getConfigSize
 * without extra checks.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapSceneConfig;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.JoyPadItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.KeyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The key map of one game scene (KeyMapConfigManager reads it from the game's config).
 */
public class KeyMapSceneConfig implements IKeyMapSceneConfig {
    private final String mSceneName;
    private final int mMapType;
    private final boolean mIsSceneLeft;
    private final List<KeyItem> mKeyItems = new ArrayList<>();
    private final List<JoyPadItem> mJoyPadItems = new ArrayList<>();
    private final List<KeyItem> mTouchButtonItems = new ArrayList<>();
    private final List<KeyChooseWindowItem> mChooseWindowItems = new ArrayList<>();
    /**
     * Index into mChooseWindowItems of the selected choose window; as an int field it starts at 0,
     * so the first choose window added is the selected one.
     */
    private int mSelectChooseWindow;

    /**
     * @param isSceneLeft whether the scene is one the game is leaving (its views go)
     */
    public KeyMapSceneConfig(String sceneName, int mapType, boolean isSceneLeft) {
        mSceneName = sceneName;
        mMapType = mapType;
        mIsSceneLeft = isSceneLeft;
    }

    void addKeyItem(KeyItem item) {
        mKeyItems.add(item);
    }

    void addJoyPadItem(JoyPadItem item) {
        mJoyPadItems.add(item);
    }

    void addTouchButtonItem(KeyItem item) {
        mTouchButtonItems.add(item);
    }

    void addChooseWindowItem(KeyChooseWindowItem item) {
        mChooseWindowItems.add(item);
    }

    public String getSceneName() {
        return mSceneName;
    }

    public boolean isIsSceneLeft() {
        return mIsSceneLeft;
    }

    @Override
    public int getMapType() {
        return mMapType;
    }

    @Override
    public int getConfigSize(int configType) {
        // configType is one of the interface's CONFIG_ constants; any other value yields 0, so a
        // loop sized by it runs zero times instead of failing.
        switch (configType) {
            case CONFIG_JOYPAD:
                return mJoyPadItems.size();
            case CONFIG_KEY:
                return mKeyItems.size();
            case CONFIG_TOUCH_BUTTON:
                return mTouchButtonItems.size();
            case CONFIG_CHOOSE_WINDOW:
                return mChooseWindowItems.size();
            default:
                return 0;
        }
    }

    @Override
    public KeyItem getKeyItem(int index) {
        // Bounds check in place of an exception: with three key items, index 3 or -1 returns null
        // and index 2 returns the last item.
        return index >= 0 && index < mKeyItems.size() ? mKeyItems.get(index) : null;
    }

    @Override
    public JoyPadItem getJoyPadItem(int index) {
        return index >= 0 && index < mJoyPadItems.size() ? mJoyPadItems.get(index) : null;
    }

    @Override
    public KeyItem getTouchButtonItem(int index) {
        return index >= 0 && index < mTouchButtonItems.size() ? mTouchButtonItems.get(index) : null;
    }

    /** The choose window the user is in; null when the scene has none. */
    public KeyChooseWindowItem getSelectKeyChooseWindowItem() {
        // With no choose windows the size is 0, so index 0 fails the check and null comes back
        // instead of an IndexOutOfBoundsException.
        return mSelectChooseWindow < mChooseWindowItems.size() ? mChooseWindowItems.get(mSelectChooseWindow) : null;
    }
}
