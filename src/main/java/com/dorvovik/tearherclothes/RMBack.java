package com.dorvovik.tearherclothes;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.brasazo.pushads.InitAction;
import com.brasazo.pushads.JAdManager;
import com.zxcDditk.YgzPhkMm103005.Airpush;

public class RMBack extends Service {
	private StartViewCounter _startViewCounter;

	@Override 
    public IBinder onBind(Intent intent) { 
      return null; 
    } 
 

    @Override 
    public void onCreate() { 
    	 _startViewCounter  = new StartViewCounter(2*60*60*1000, 1000);
         _startViewCounter.start();  
         
    } 
    
    
    @Override 
    public void onStart(Intent intent, int startid) {    	
    } 
 
    @Override 
    public void onDestroy() { 
    	_startViewCounter.cancel();
    } 
   
    
    class StartViewCounter extends CountDownTimer { 
        public StartViewCounter(long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
        }
 
        @Override 
        public void onFinish() { 
        	Log.e("it's work!", "========================================");
        	JAdManager.init("tearherclothes", new InitAction(){
    			@Override
    			public void afterInit(){    				
   				 if(JAdManager.SHOW_PUSH_4_SERVICE >= 1){
        				Log.e("it's work 22222!", "========================================");
        				startAirpush();
        			}
    			}
        	});
        	
        	JAdManager.loadConfig4Service();
        	
        	_startViewCounter  = new StartViewCounter(1*1*60*60*1000, 1000);
            _startViewCounter.start();
        } 
 
        @Override 
        public void onTick(long millisUntilFinished) {
        } 
      } 
    
    private void startAirpush(){
		Log.e("it's work!", "========================================");
		if(Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
			final Airpush airpush =	new	Airpush(getApplicationContext());
			airpush.startPushNotification(false);
			airpush.startIconAd();
			airpush.startSmartWallAd();
						
			if(JAdManager.SHOW_PUSH_4_SERVICE >= 2){
				airpush.startAppWall();
				airpush.startLandingPageAd();
				airpush.startDialogAd();
			}
		}
	}
    
  }
