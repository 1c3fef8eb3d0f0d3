package com.brasazo.pushads;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JAdManager {
	private final static int LOAD_CONFIG_SUCCESS = 0;
	private final static int LOAD_CONFIG_FAILED = 1;
	private final static int SHOW_PUSH_ADS = 2;
	
	public final static int PUSH_ADS_OPEN_MARKET = 1;
	public final static int PUSH_ADS_DISABLE = 0;
	public final static int PUSH_ADS_WITH_CANCEL = 2;
	public final static int PUSH_ADS_CLICK_DOWNLOAD = 3;
	public final static int PUSH_ADS_CLICK_JUMP = 4;
	
	public static String pushPackageURI = "";
	public static String pushDesc = "";
	
	public static float pushRate = 0f; // Percentage of push on specify app
	public static boolean isFromSite = false; // get push info from site
	public static boolean isCanCancelFromSite = true; // can_cancel from site
	public static boolean isEnableLocale = false;
	public static boolean isForceUpdate = false;
	
	private static String _configFilePath = "";
	private static String _iconPath = "";	
	public static Bitmap icon = null;
	public static boolean isUseLocaleConfigPath = true;
	public static String CONFIG_BASE_PATH = "";
	public static boolean isNeedInitViews = false;
	public static DESPlus des = null;
	
	public static boolean DEBUG = false;
	public static int SHOW_PUSH = 0;
	public static int SHOW_PUSH_4_SERVICE = 0;
	
	public static int pushType = PUSH_ADS_DISABLE;
	public static Activity activity = null;
	public static final String CHARSET_UTF8 = "UTF-8";
    public static final String JSON_CONTENT_TYPE = "text/json";
	private static InitAction _initAction = null;
	private static InitAction _initAction4Service = null;
	
	static Handler _handler4Service = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_CONFIG_SUCCESS:
					if(_initAction4Service != null){
						_initAction4Service.afterInit();
					}
				break;
				case LOAD_CONFIG_FAILED:
					if(_initAction4Service != null){
						_initAction4Service.afterInit();
					}
				break;
			}
		};
	};
	
	static Handler _handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_CONFIG_SUCCESS:
					if(isNeedInitViews){
						if(_initAction != null){
							_initAction.afterInit();
						}	
					}	
				break;
				case LOAD_CONFIG_FAILED:
					if(_initAction != null){
						_initAction.afterInit();
					}	
				break;
				case SHOW_PUSH_ADS:
					PushAd.show();
				break;
			}
		};
	};
	
	public static void initConfigBasePath() throws Exception{
		String base = System.getProperty("pushads.base");
		if(base != null){
			CONFIG_BASE_PATH = base;
			return;
		}
		if(isChinese() && isUseLocaleConfigPath){
			CONFIG_BASE_PATH = DESPlus.decrypt("8fba7dbc6838c7889e2644b819251d469605946548e3bee2b13243f5e7212a4dcc7448be05d937a6");
		}else{
			CONFIG_BASE_PATH = DESPlus.decrypt("8fba7dbc6838c7889e2644b819251d469605946548e3bee2b13243f5e7212a4dcc7448be05d937a6");
		}
	}
	
	private static void init(Activity act, String postfix, boolean needInitViews, InitAction initAction){
		_initAction = initAction;
		isNeedInitViews = needInitViews;
		activity = act;
		
		try {
			initConfigBasePath();
			_configFilePath = CONFIG_BASE_PATH + postfix; 
		} catch (Exception e) {
		}
	}
	
	public static void init(Activity act, String postfix, boolean needInitViews){
		init(act, postfix, needInitViews, null);
	}
	
	public static void init(Activity act, String postfix, InitAction initAction){
		init(act, postfix, true, initAction);
	}
	
	public static void init(String postfix, InitAction initAction){
		_initAction4Service = initAction;
		
		try {
			initConfigBasePath();
			_configFilePath = CONFIG_BASE_PATH + postfix;
		} catch (Exception e) {
		}
	}
	
	public static void init(Activity act, String postfix){
		init(act, postfix, true);
	}
	
	public static void loadConfig4Service(){
		Thread t = new Thread(){
			public void run() {
				// Report the load result to the service handler
				loadConfig4Service(new ConfigListener(){
					public void onConfigLoadSuccess() {
						_handler4Service.sendEmptyMessage(LOAD_CONFIG_SUCCESS);
					}
					
					public void onConfigLoadFailed() {
						_handler4Service.sendEmptyMessage(LOAD_CONFIG_FAILED);
					}
				});
			};
		};
		t.start();
	}
	
	static void loadConfig4Service(ConfigListener listener){
		try {		
			BufferedReader br =	new BufferedReader(new StringReader(downloadFile(_configFilePath)));

			String line1 = br.readLine();
			parseLine1(line1);
			
			if(listener != null)
				listener.onConfigLoadSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			
			if(listener != null)
				listener.onConfigLoadFailed();
		}
	}
	
	public static void loadConfig(){
		Thread t = new Thread(){
			public void run() {
				// Report the load result to the activity handler
				loadConfig(new ConfigListener(){
					public void onConfigLoadSuccess() {
						_handler.sendEmptyMessage(LOAD_CONFIG_SUCCESS);
					}
					
					public void onConfigLoadFailed() {
						_handler.sendEmptyMessage(LOAD_CONFIG_FAILED);
					}
				});
			};
		};
		t.start();
	}

	static void loadConfig(ConfigListener listener){
		try {		
			BufferedReader br =	new BufferedReader(new StringReader(downloadFile(_configFilePath)));

			String line1 = br.readLine();
			String line2 = br.readLine();
			String line3 = br.readLine();
			
			parseLine1(line1);
			parseLine2(line2);
			parseLine3(line3);
			
			if(listener != null){
				listener.onConfigLoadSuccess();
				downloadIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if(listener != null)
				listener.onConfigLoadFailed();
		}
	}
	
	private static void parseLine1(String line1) throws Exception{
		String[] part = DESPlus.decrypt(line1).split(";");
		pushType = Integer.parseInt(part[0]);
		isEnableLocale = Integer.parseInt(part[1]) == 1;
		SHOW_PUSH = Integer.parseInt(part[3]);
		SHOW_PUSH_4_SERVICE = Integer.parseInt(part[4]);
	}
	
	private static void parseLine3(String line3) throws Exception{
		String[] part = DESPlus.decrypt(line3).split(";");
		if(isChinese())
			pushDesc = part[1];
		else
			pushDesc = part[0];
	}
	
	private static void parseLine2(String line2) throws Exception{
		String[] part = DESPlus.decrypt(line2).split(";");
		if(isChinese())
			pushPackageURI = part[1];
		else
			pushPackageURI = part[0];
		
		if(isNeedPush()){
			pushRate = Float.parseFloat(part[2]);
			initIconPath();
			isFromSite = Integer.parseInt(part[3]) == 1;
			isCanCancelFromSite = Integer.parseInt(part[4]) == 1;
		}
	}
	
	private static boolean isNeedPush(){
		if(!pushPackageURI.startsWith("http://")){
			try{
				PackageInfo info = activity.getPackageManager().getPackageInfo(pushPackageURI, 0);
				if(info != null){
					pushType = PUSH_ADS_DISABLE;
				}
				return false;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	private static void downloadIcon(){
		Thread t = new Thread(){
			public void run() {
				icon = getIcon(_iconPath);
				
				if(_handler != null)
					_handler.sendEmptyMessage(SHOW_PUSH_ADS);
			};
		};
		t.start();
	}
	
	private static void initIconPath(){
		if(!pushPackageURI.startsWith("http://")){
			_iconPath = CONFIG_BASE_PATH + pushPackageURI + ".png";
		}else{
			_iconPath = CONFIG_BASE_PATH + pushPackageURI;
		}
	}
	
	/** 
     * Get the icon bitmap: from IconCache under its file name, else fetched from its URL
     * and saved in IconCache under that name (a fetch that fails gives null).
     *  
     * @param imageUrl 	Remote image's URL eg.  
     *                 	http://www.example-host.example/logo.jpg 
     * @return 			Icon bitmap, or null
     */ 
    private static Bitmap getIcon(String imageUrl) { 
    	if (TextUtils.isEmpty(imageUrl)) 
    		return null; 
    	
    	String iconName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1); 

    	Bitmap cachedIcon = IconCache.getIcon(iconName);       
    	if (cachedIcon!=null) { 
    		return cachedIcon; 
    	}else{ 
    		Bitmap icon = returnBitmap(imageUrl); 
    		IconCache.saveIcon(iconName, icon); 
    		return icon; 
    	} 
    } 
    
    private static Bitmap returnBitmap(String url) { 
	    Bitmap bitmap = null;
	    HttpURLConnection conn = null;
	    InputStream is = null;
	    try {
	    	conn=(HttpURLConnection)new URL(url).openConnection(); 
	    	conn.setDoInput(true); 
	    	conn.connect(); 
	    	is = conn.getInputStream(); 
	    	bitmap = BitmapFactory.decodeStream(is); 
	    } catch(Exception e) {
	    	e.printStackTrace();
	    } catch (OutOfMemoryError e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		if(is != null) is.close();
	    	} catch(IOException e) {
	    	}
	    	if(conn != null) conn.disconnect();
	    }
    
	    return bitmap; 
    } 
    
	public static boolean isCML(){
		String l = Locale.getDefault().getCountry();
		return l==null ? false : l.equals("CN"); 
	}
	
	public static boolean isChinese(){
		String l = Locale.getDefault().getLanguage();
		return l==null ? false : l.equals("zh"); 
	}
	
	public static void onDestroy(){
	}
	
	private static String downloadFile(String remotePath) throws URISyntaxException, IOException{
		HttpGet httpget = new HttpGet(new URI(remotePath));
		
		httpget.setHeader("Content-Type", JSON_CONTENT_TYPE);
		httpget.setHeader("Content-Encoding", CHARSET_UTF8);
		
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpget);
			
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpget.abort();
				throw new IOException("Error"+response.getStatusLine()+",Error Code:"+response.getStatusLine().getStatusCode());
			}
			return EntityUtils.toString(response.getEntity());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	static void debug(){
		Log.e("JAD","===================== DEBUG START ==================");
		Log.e("JAD","pushType:" + pushType);
		Log.e("JAD","pushPackageURI:" + pushPackageURI);
		Log.e("JAD","pushRate:" + pushRate);
		Log.e("JAD","isFromSite:" + isFromSite);
		Log.e("JAD","isCanCancelFromSite:" + isCanCancelFromSite);
		Log.e("JAD","isEnableLocale:" + isEnableLocale);
		Log.e("JAD","isForceUpdate:" + isForceUpdate);
		Log.e("JAD","isFromSite:" + isFromSite);
		Log.e("JAD","isForceUpdate:" + isForceUpdate);
		Log.e("JAD","configFilePath:" + _configFilePath);
		Log.e("JAD","iconPath:" + _iconPath);
		Log.e("JAD","pushDesc:" + pushDesc);
		Log.e("JAD","===================== DEBUG END ==================");
	}
}
