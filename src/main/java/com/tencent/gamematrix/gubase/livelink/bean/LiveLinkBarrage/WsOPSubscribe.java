/*
 * Has the same layout as WsOPHeartBeat: one token string at Jce tag 0, skipped on write when null
 * and read back as an optional tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WsOPSubscribe extends JceStruct
{
	public WsOPSubscribe()
	{
	}

	public WsOPSubscribe(String token)
	{
		this.token = token;
	}

	public String token = "";

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.token) {
			_os.write(this.token, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.token = _is.readString(0, false);
	}
}
