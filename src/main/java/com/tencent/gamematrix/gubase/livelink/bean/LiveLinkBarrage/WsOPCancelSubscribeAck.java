/*
 * Carries a result code at tag 0 and an error message at tag 1 as a Jce struct. writeTo always
 * writes ret but drops err_msg when it is null. readFrom reads both tags as optional and passes
 * ret's current value as the fallback.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WsOPCancelSubscribeAck extends JceStruct
{
	public WsOPCancelSubscribeAck()
	{
	}

	public WsOPCancelSubscribeAck(int ret, String err_msg)
	{
		this.ret = ret;
		this.err_msg = err_msg;
	}

	public int ret = 0;

	public String err_msg = "";

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.ret, 0);
		if (null != this.err_msg) {
			_os.write(this.err_msg, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.ret = _is.read(this.ret, 0, false);
		this.err_msg = _is.readString(1, false);
	}
}
