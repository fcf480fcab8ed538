/*
 * Encodes one barrage message as a Jce struct with fifteen fields tagged 0 through 14 in
 * declaration order. writeTo emits each field under its tag and leaves out string and map fields
 * that are null. readFrom reads the same tags back as optional values. Both methods must keep the
 * same tag-to-field mapping for a record to round-trip. The static sample maps are shared by every
 * instance and only feed the map reads in readFrom.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class BarrageItem extends JceStruct
{
	public BarrageItem()
	{
	}

	/**
	 * Stores the two maps by reference, so later changes to the caller's chs or ext maps show up
	 * in this item.
	 */
	public BarrageItem(String livePlatId, int type, String barrageInfo, long anchorId, String pid, String gameId, String msgId, String nickName, int timestamp, long userId, String userOpenId, String userIdentity, String ip, Map<String, Boolean> chs, Map<String, String> ext)
	{
		this.livePlatId = livePlatId;
		this.type = type;
		this.barrageInfo = barrageInfo;
		this.anchorId = anchorId;
		this.pid = pid;
		this.gameId = gameId;
		this.msgId = msgId;
		this.nickName = nickName;
		this.timestamp = timestamp;
		this.userId = userId;
		this.userOpenId = userOpenId;
		this.userIdentity = userIdentity;
		this.ip = ip;
		this.chs = chs;
		this.ext = ext;
	}

	/**
	 * Strings start empty and the maps start null, so a default-constructed item still writes
	 * every string tag but omits tags 13 and 14.
	 */
	public String livePlatId = "";

	public int type = 0;

	public String barrageInfo = "";

	public long anchorId = 0L;

	public String pid = "";

	public String gameId = "";

	public String msgId = "";

	public String nickName = "";

	public int timestamp = 0;

	public long userId = 0L;

	public String userOpenId = "";

	public String userIdentity = "";

	public String ip = "";

	public Map<String, Boolean> chs = null;

	public Map<String, String> ext = null;

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Null strings and maps are skipped rather than written, leaving their tag absent from the
		// output; the primitives type, anchorId, timestamp and userId are always written.
		if (null != this.livePlatId) {
			_os.write(this.livePlatId, 0);
		}
		_os.write(this.type, 1);
		if (null != this.barrageInfo) {
			_os.write(this.barrageInfo, 2);
		}
		_os.write(this.anchorId, 3);
		if (null != this.pid) {
			_os.write(this.pid, 4);
		}
		if (null != this.gameId) {
			_os.write(this.gameId, 5);
		}
		if (null != this.msgId) {
			_os.write(this.msgId, 6);
		}
		if (null != this.nickName) {
			_os.write(this.nickName, 7);
		}
		// Written under tag 8 as an int, so a reader on the other side must expect an int-sized
		// value here.
		_os.write(this.timestamp, 8);
		_os.write(this.userId, 9);
		if (null != this.userOpenId) {
			_os.write(this.userOpenId, 10);
		}
		if (null != this.userIdentity) {
			_os.write(this.userIdentity, 11);
		}
		if (null != this.ip) {
			_os.write(this.ip, 12);
		}
		if (null != this.chs) {
			_os.write(this.chs, 13);
		}
		if (null != this.ext) {
			_os.write(this.ext, 14);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Every tag is read with the required flag set to false, so a missing field does not fail
		// the decode; the primitive reads pass the field's current value in as the fallback.
		this.livePlatId = _is.readString(0, false);
		this.type = _is.read(this.type, 1, false);
		this.barrageInfo = _is.readString(2, false);
		this.anchorId = _is.read(this.anchorId, 3, false);
		this.pid = _is.readString(4, false);
		this.gameId = _is.readString(5, false);
		this.msgId = _is.readString(6, false);
		this.nickName = _is.readString(7, false);
		this.timestamp = _is.read(this.timestamp, 8, false);
		this.userId = _is.read(this.userId, 9, false);
		this.userOpenId = _is.readString(10, false);
		this.userIdentity = _is.readString(11, false);
		this.ip = _is.readString(12, false);
		// The cache map serves only as a type template; the decoded map comes back as the return
		// value and is cast to the field's generic type without a checked conversion.
		this.chs = (Map<String, Boolean>) _is.read(cache_chs, 13, false);
		this.ext = (Map<String, String>) _is.read(cache_ext, 14, false);
	}

	/**
	 * Static and shared by all instances; each holds the single sample entry added in the block
	 * below.
	 */
	static Map<String, Boolean> cache_chs = new HashMap<String, Boolean>();

	static Map<String, String> cache_ext = new HashMap<String, String>();

	// Sample entries tell the Jce reader the key and value types of the maps
	static {
		Boolean _init_element0 = false;
		cache_chs.put("", _init_element0);
		cache_ext.put("", "");
	}
}
