/*
 * Models one slot in a room's user list. The private constructor forces callers through three
 * factories, which produce a free slot, a slot held by a user, or a slot marked as grabbed. The
 * query methods then classify the slot from userId, isShareCode and isGrabbed. A slot counts as
 * taken only by a non-empty userId, so the two flags only separate the kinds of unoccupied slot.
 */
package com.tencent.mirora.zennorio.together.data;

import android.text.TextUtils;

/**
 * 房间用户元素类
 */
public class RoomUserElement {

    public int index;
    /**
     * Defaults to empty so that a new slot reads as unoccupied. TextUtils.isEmpty also treats null
     * as empty, so userTaken with a null or empty id yields a slot that isTaken reports as free.
     */
    public String userId = "";
    public String userName = "";
    public String userIcon = "";

    public boolean isShareCode = false;
    public boolean isGrabbed = false;

    private RoomUserElement() {
    }

    /**
     * 构造空的对象
     *
     * @param index     index
     * @param isSeat    isSeat
     */
    public static RoomUserElement empty(int index, boolean isSeat) {
        RoomUserElement emptyModel = new RoomUserElement();
        emptyModel.index = index;
        emptyModel.isShareCode = isSeat;
        return emptyModel;
    }

    /**
     * 用户方式
     *
     * @param index             index
     * @param userId            userId
     * @param userName          userName
     * @param userIcon          userIcon
     * @param isSeat            isSeat
     */
    public static RoomUserElement userTaken(int index, String userId, String userName
            , String userIcon, boolean isSeat) {
        RoomUserElement element = new RoomUserElement();
        element.index = index;
        element.userId = userId;
        element.userIcon = userIcon;
        element.userName = userName;
        element.isShareCode = isSeat;
        element.isGrabbed = false;
        return element;
    }

    /**
     * 座位被抢占的方式
     *
     * @param index     index
     */
    public static RoomUserElement grabbed(int index) {
        RoomUserElement grabbedModel = new RoomUserElement();
        grabbedModel.index = index;
        grabbedModel.isGrabbed = true;
        return grabbedModel;
    }

    /**
     * A grabbed slot with no user is neither normal-empty nor locked-empty. For grabbed(3),
     * isNormalEmpty, isLockedEmpty and isTaken all return false, and only isGrabbed is true.
     */
    public boolean isNormalEmpty() {
        return TextUtils.isEmpty(userId) && !isShareCode && !isGrabbed;
    }

    public boolean isLockedEmpty() {
        return TextUtils.isEmpty(userId) && isShareCode;
    }

    public boolean isTaken() {
        return !TextUtils.isEmpty(userId);
    }

    public boolean isGrabbed() {
        return isGrabbed;
    }

    @Override
    public String toString() {
        return "RoomUserElement{" +
                "index=" + index +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isShareCode=" + isShareCode +
                ", isGrabbed=" + isGrabbed +
                '}';
    }
}
