package com.dorvovik.tearherclothes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RMBoot extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
				
	   Intent i = new Intent(context,RMBack.class); 
	   context.startService(i); 
	}
}
