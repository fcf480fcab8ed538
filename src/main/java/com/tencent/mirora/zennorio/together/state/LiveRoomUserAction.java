/*
 * Int constants 0 to 2 for three seat actions, wrapped in an IntDef so lint can check values where
 * the annotation is applied.
 */
package com.tencent.mirora.zennorio.together.state;

import androidx.annotation.IntDef;

@IntDef({
        LiveRoomUserAction.TakeSeat,
        LiveRoomUserAction.GrabSeat,
        LiveRoomUserAction.JoinSeatPool,
})
public @interface LiveRoomUserAction {
    int TakeSeat = 0;
    int GrabSeat = 1;
    int JoinSeatPool = 2;
}
