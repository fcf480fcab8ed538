package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import java.io.Serializable;

/**
 *
 * 弹幕类型
 */
public class BarrageType implements Serializable {

	/**
	 * 聊天弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_CHAT = 0;
	/**
	 * 系统弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_SYSTEM = 1;
	/**
	 * 主播弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_ANCHOR = 2;
	/**
	 * 房管弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_ROOM_MANAGER = 3;
	/**
	 * 送礼弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_GIFT = 4;
	/**
	 * 直播间推广弹幕
	 */
	public final static int _EM_BARRAGE_TYPE_CHANNEL_PROMOTION = 5;

}
