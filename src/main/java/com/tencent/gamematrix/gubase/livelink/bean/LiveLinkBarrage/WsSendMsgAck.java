/*
 * Holds a send result as a Jce struct: ret at tag 0, always written, and err_msg at tag 1, written
 * only when non-null. Both are read back as optional tags.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WsSendMsgAck extends JceStruct
{
	public WsSendMsgAck()
	{
	}

	public WsSendMsgAck(int ret, String err_msg)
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

	@Override
	public String toString() {
		// err_msg is wrapped in single quotes, so a null value prints as 'null' rather than
		// failing.
		return "WsSendMsgAck{" +
				"ret=" + ret +
				", err_msg='" + err_msg + '\'' +
				'}';
	}
}
