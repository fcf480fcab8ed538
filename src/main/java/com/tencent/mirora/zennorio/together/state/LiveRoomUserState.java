/*
 * An IntDef listing a live-room user's states, from connecting and binding through entering,
 * taking or grabbing a seat, joining or quitting the seat pool, exiting, disconnecting and
 * syncing, plus an exception state. The values are spread across ranges rather than numbered in
 * listing order.
 */
package com.tencent.mirora.zennorio.together.state;

import androidx.annotation.IntDef;

@IntDef({
        LiveRoomUserState.Init,

        LiveRoomUserState.Connecting,
        LiveRoomUserState.Connected,

        LiveRoomUserState.Binding,
        LiveRoomUserState.Bond,

        LiveRoomUserState.Entering,
        LiveRoomUserState.Entered,

        LiveRoomUserState.SeatTaking,
        LiveRoomUserState.SeatOwned,
        LiveRoomUserState.SeatGrabbing,

        LiveRoomUserState.SeatPoolJoining,
        LiveRoomUserState.SeatPoolJoined,
        LiveRoomUserState.SeatPoolQuiting,

        LiveRoomUserState.Exiting,
        LiveRoomUserState.Exited,

        LiveRoomUserState.Disconnecting,
        LiveRoomUserState.Disconnected,

        LiveRoomUserState.UserStateSyncing,

        LiveRoomUserState.Exception,

})
public @interface LiveRoomUserState {
    int Init = 0;
    int Connecting = 10;
    int Connected = 11;
    int Binding = 12;
    int Bond = 13;

    int Entering = 14;
    int Entered = 15;

    // Numeric order differs from the order of declaration: SeatPoolQuiting (61) lies between
    // SeatPoolJoining (60) and SeatPoolJoined (70), and SeatGrabbing is the largest seat value at
    // 90.
    int SeatTaking = 40;
    int SeatOwned = 50;
    int SeatPoolJoining = 60;
    int SeatPoolQuiting =61;
    int SeatPoolJoined = 70;
    int SeatGrabbing = 90;

    // Exit and disconnect states take 30 to 33, so numerically they fall between Entered (15) and
    // SeatTaking (40).
    int Exiting = 30;
    int Exited = 31;

    int Disconnecting = 32;
    int Disconnected = 33;

    int Exception = 999;
    int UserStateSyncing = 201;
}
