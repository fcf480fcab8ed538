/*
 * Wraps a single token string at Jce tag 0. writeTo writes nothing at all when token is null, and
 * readFrom reads the tag back as optional.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WsOPHeartBeat extends JceStruct
{
	public WsOPHeartBeat()
	{
	}

	public WsOPHeartBeat(String token)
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
