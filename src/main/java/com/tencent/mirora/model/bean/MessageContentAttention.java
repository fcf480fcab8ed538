/*
 * Follow notification: the message is the sender's name plus a fixed phrase, and the jump URL
 * leads to that sender's home page.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamereva.UfoHelper;
import app.message.list.MessageAdapter;

public class MessageContentAttention extends MessageContent {
	@Override
	public String getSkipUrl() {
		// Rebuilt on every call from szFromQQ and stored in skipUrl.
		skipUrl = UfoHelper.route().urlOfOtherUserHomePage(szFromQQ,MessageAdapter.class.getSimpleName()+"_attention");
		return skipUrl;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getHeaderUrl() {
		return szHeaderUrl;
	}

	@Override
	public String getMessage() {
		return szFromName + " 关注了你";
	}

	@Override
	public void init() {

	}
}
