/*
 * Broadcast receiver that turns any received intent into a new Message with arg1 set to 1 and
 * sends it to the handler given at construction. The intent's contents are not read.
 */
package com.norrenor.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class PayBc extends BroadcastReceiver {
	public Handler handler;
	public Message message=null;
	public PayBc(Handler handler){
		this.handler = handler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		message = new Message();
        message.arg1 = 1;
        handler.sendMessage(message);
	}

}
