/*
 * A single shared LiveData channel for tab-switch events, reached through getInstance and carrying
 * TabEvent values.
 */
package app.base.mvvm;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class TabSwitchLiveData extends BaseLiveData<TabSwitchLiveData.TabEvent> {

    public static class InstanceHolder {
        /**
         * Created when the holder class is first loaded, so every getInstance call returns this
         * same object.
         */
        public static final TabSwitchLiveData INSTANCE = new TabSwitchLiveData();

        public static TabSwitchLiveData getInstance() {
            return INSTANCE;
        }
    }

    public static TabSwitchLiveData getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class TabEvent {
        public int type;
        public int[] positions;
        public int tabId;
        public int subIndex;

        /**
         * Always sets type 2 and stores the given array itself, not a copy.
         */
        public static TabEvent of(int[] poses, int tabIndex, int subIdx) {
            TabEvent evt = new TabEvent();
            evt.type = 2;
            evt.positions = poses;
            evt.tabId = tabIndex;
            evt.subIndex = subIdx;
            return evt;
        }

        public int getSubIndex() {
            return subIndex;
        }

        public int[] getPositions() {
            return positions;
        }

        public int getTabId() {
            return tabId;
        }

        /**
         * True only for events built by of with tab id 1.
         */
        public boolean isReady() {
            return type == 2 && tabId == 1;
        }
    }
}
