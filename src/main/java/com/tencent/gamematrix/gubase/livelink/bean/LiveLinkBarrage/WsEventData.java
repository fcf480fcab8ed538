/*
 * Encodes an event record as a Jce struct with seven fields tagged 0 through 6: an id, a message
 * type, a string array, a parameter map, start and end times, and an array of BarrageItem values.
 * writeTo omits null references and always writes the numbers. readFrom decodes the same tags as
 * optional, using static sample arrays and a sample map to tell the reader what the elements are.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WsEventData extends JceStruct
{
	public WsEventData()
	{
	}

	/**
	 * Arrays and the map are stored by reference, not copied.
	 */
	public WsEventData(String eventId, int msgType, String[] binData, Map<String, String> params, long startTm, long endTm, BarrageItem[] barrages)
	{
		this.eventId = eventId;
		this.msgType = msgType;
		this.binData = binData;
		this.params = params;
		this.startTm = startTm;
		this.endTm = endTm;
		this.barrages = barrages;
	}

	public String eventId = "";

	// 消息类型
	public int msgType = 0;

	public String[] binData = null;

	public Map<String, String> params = null;

	public long startTm = 0L;

	public long endTm = 0L;

	public BarrageItem[] barrages = null;

	@Override
	public String toString() {
		// Arrays.toString prints null for a null array instead of throwing, so this works on a
		// default-constructed event.
		return "WsEventData{" +
				"eventId='" + eventId + '\'' +
				", msgType=" + msgType +
				", binData=" + Arrays.toString(binData) +
				", params=" + params +
				", startTm=" + startTm +
				", endTm=" + endTm +
				", barrages=" + Arrays.toString(barrages) +
				'}';
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.eventId) {
			_os.write(this.eventId, 0);
		}
		_os.write(this.msgType, 1);
		if (null != this.binData) {
			_os.write(this.binData, 2);
		}
		if (null != this.params) {
			_os.write(this.params, 3);
		}
		_os.write(this.startTm, 4);
		_os.write(this.endTm, 5);
		// Only a null array is skipped; an empty array is not null and is still written under tag
		// 6.
		if (null != this.barrages) {
			_os.write(this.barrages, 6);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.eventId = _is.readString(0, false);
		this.msgType = _is.read(this.msgType, 1, false);
		// Array reads come back already typed, so unlike the map read below no cast is needed; the
		// cache array only supplies the element type.
		this.binData = _is.read(cache_binData, 2, false);
		this.params = (Map<String, String>) _is.read(cache_params, 3, false);
		this.startTm = _is.read(this.startTm, 4, false);
		this.endTm = _is.read(this.endTm, 5, false);
		// The sample BarrageItem in cache_barrages marks tag 6 as an array of structs, so each
		// element is decoded as a BarrageItem.
		this.barrages = _is.read(cache_barrages, 6, false);
	}

	static String[] cache_binData;

	static Map<String, String> cache_params;
	static BarrageItem[] cache_barrages;

	// Sample elements tell the Jce reader the element types of the fields
	static {
		cache_binData = new String[1];
		cache_binData[0] = "";
		cache_params = new HashMap<String, String>();
		cache_params.put("", "");
		cache_barrages = new BarrageItem[1];
		BarrageItem _init_element2 = new BarrageItem();
		cache_barrages[0] = _init_element2;
	}
}
