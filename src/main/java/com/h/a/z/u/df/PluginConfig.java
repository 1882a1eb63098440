/*
 * Holds the plugin's global configuration in mutable static fields and wraps a private
 * SharedPreferences store. load(Context) has to run first. It keeps the application context,
 * decrypts the bundled asset raw/cf through CommonUtil.decrypt, parses the result as JSON and
 * overwrites the static fields from its keys, using a fallback for each missing key. CONF_SETTING
 * packs one decimal digit per SETTING_IDX slot; getSetting reads a slot and setSetting writes an
 * INTERSTITIAL_MODE code into it. The getDB, putDB, hasDB and removeDB helpers all go through a
 * lazily opened preferences file, and until load has supplied a context they do nothing or return
 * the default they were given.
 */
package com.h.a.z.u.df;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.u.CommonUtil;

import org.json.JSONObject;

public final class PluginConfig {
	/**
	 * Each constant carries the character position of its digit inside CONF_SETTING, so PUSH reads
	 * position 0 and EXIT_AD reads position 9.
	 */
	public enum SETTING_IDX
	{
		PUSH(0),
		BANNER(1),
		START_AD(2),
		PAUSE_AD(3),
		PASSLEVEL_AD(4),
		CUSTOM_AD(5),
		
		FREECOIN(6),
		AD_CLICK_EVENT(7),
		PUSH_CLICK_EVENT(8),
		EXIT_AD(9);
		private int idx;
		SETTING_IDX(int idx)
		{
			this.idx = idx;
		}
		public int getIdx()
		{
			return idx;
		}
	}
	/**
	 * The int code is what setSetting writes as a digit into CONF_SETTING, so every code has to
	 * stay within 0..9 to remain a single ASCII digit.
	 */
	public enum INTERSTITIAL_MODE
	{
		DISABLE(0),
		RANDOM(1),
		MY(2),
		ADMOB(3),
		CHARTBOOST(4),
		WEBVIEW(5),
		MYAD_FULL(6);
		
		private int type;
		INTERSTITIAL_MODE(int type)
		{
			this.type = type;
		}
		/**
		 * Maps a stored digit back to a mode. The code 1, and any code not listed such as 7 or -1,
		 * becomes RANDOM.
		 */
		public static INTERSTITIAL_MODE valueOf(int type)
		{
			switch(type){
			case 0:return DISABLE;
			case 2:return MY;
			case 3:return ADMOB;
			case 4:return CHARTBOOST;
			case 5:return WEBVIEW;
			case 6:return MYAD_FULL;
			default:return RANDOM;
			}
		}
		public int getMode()
		{
			return type;
		}
		@Override
		public String toString() {
			switch(type){
			case 0:return "DISABLE";
			case 2:return "MY";
			case 3:return "ADMOB";
			case 4:return "CHARTBOOST";
			case 5:return "WEBVIEW";
			case 6:return "MYAD_FULL";
			default:return "RANDOM";
			}
		}
	}
	public static final String	GOOGLE_SCHEME								= "market://details?id=";
	public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_SCHEME = "amzn://aps/android?p=";
	public static final String AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?s=";
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	public static final String AMAZON_PACKAGE_NAME = "com.amazon.venezia";
	
	public static      int      CONF_APPID                                 = 0;
	public static      String   CONF_PLATFORM                              = "android";
	public static      String	CONF_SETTING   							   = "20111111110";// one digit per SETTING_IDX entry
	public static      String   CONF_PUSH_URL                              = "";
	public static      String	CONF_MORE_URL								= "";
	public static      String	CLOUD_API_URL	= "";
	public static      String	RANK_URL	= "";
	public static      String	HLAD_URL	= "";
	public static      String GOOGLE_MARKET         = "market://";
	public static      String GOOGLE_MARKET_HTTPS   = "https://play.google.com/store/apps/";
	public static      String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
	public static      int	  LOAD_TIME_OUT	= 30 * 1000;//30 seconds
	public static      boolean SHOW_MORE_IN_WEBVIEW = true;
	public static      boolean HAS_CHK = false;
	public static      String  IO = "";
	public static      boolean HAS_RANK = false;
	public static      boolean HAS_GOOGLE_SERVICE = false;
	
	public static      boolean HAS_PAYMENT = false;
	
	public static      int     PUSH_SLEEP_TIME = 86400;
	public static      int     REASK_PUSH_TIME = 864000;
	private static     JSONObject confObj	= null;
	private static     String confData = null;
	
	private static     boolean hasInit = false;
	/**
	 * Reports true once load has set confObj, including after a failed read, because the failure
	 * path stores an empty JSONObject.
	 */
	public static boolean hasInit()
	{
		return confObj != null;
	}
	/**
	 * Parses only while confObj is null, so later calls can at most fill in a missing context. c
	 * must be non-null for the asset read: a null c throws inside the try and leaves every field
	 * at its fallback.
	 */
	public static void load(Context c)
	{
		if(_context == null && c != null)
		{
			// This application context is what getDB later uses to open the preferences file.
			_context = c.getApplicationContext();
		}
		
		if(confObj == null)
		{
			try {
				confData = CommonUtil.decrypt(c.getApplicationContext().getAssets().open("raw/cf"));
				confObj = new JSONObject(confData); 
			} catch (Exception e) {
				e.printStackTrace();
				confObj = new JSONObject();
			}
			GOOGLE_MARKET = confObj.optString("market", GOOGLE_MARKET);
			GOOGLE_MARKET_HTTPS = confObj.optString("mk_http", GOOGLE_MARKET_HTTPS);
			GOOGLE_PLAY_STORE_PACKAGE = confObj.optString("ps_pkg_name", GOOGLE_PLAY_STORE_PACKAGE);
			// Unlike the neighbouring keys, the fallback here is 60000 ms rather than the current
			// 30000, so a config without timeout sets twice the initial value.
			LOAD_TIME_OUT = confObj.optInt("timeout", 60 * 1000);
			HAS_GOOGLE_SERVICE = (confObj.optInt("has_gs", 0) == 1);
			CONF_PUSH_URL = confObj.optString("hp_url", CONF_PUSH_URL);
			CONF_PLATFORM = confObj.optString("platform", CONF_PLATFORM);
			CONF_APPID = confObj.optInt("appid", CONF_APPID);
			
			RANK_URL = confObj.optString("rank_url", RANK_URL);
			HLAD_URL = confObj.optString("hlad_url", HLAD_URL);
			CLOUD_API_URL = confObj.optString("cloud_url", CLOUD_API_URL);
			HAS_RANK = CLOUD_API_URL.toLowerCase().startsWith("http");
			
			CONF_MORE_URL = confObj.optString("moreurl", CONF_MORE_URL);
			SHOW_MORE_IN_WEBVIEW = (confObj.optInt("more_in", 1) == 1);
			HAS_CHK = (confObj.optInt("chk", 1) == 1);
			IO = confObj.optString("io", "");
			
			// HAS_PAYMENT keeps its previous value when the key is absent. When the key is
			// present, any non-zero number turns it on.
			if(confObj.has("payment"))
			{
				HAS_PAYMENT = (confObj.optInt("payment", 0) != 0);
			}
			
			PUSH_SLEEP_TIME = confObj.optInt("sleep", PUSH_SLEEP_TIME);
			REASK_PUSH_TIME = confObj.optInt("reask", REASK_PUSH_TIME);
		}
	}
	public static void InitializeComplete(Context c)
	{
	}
	public static JSONObject getConfObject()
	{
		return confObj;
	}
	public static String getConfData()
	{
		return confData;
	}
	/**
	 * Converts the ASCII digit at the slot into its value by subtracting 48 ('0'), so with
	 * 20111111110 PUSH gives 2 and BANNER gives 0. An index past the end falls back to slot 0,
	 * which means CONF_SETTING must not be empty or the array access throws.
	 */
	public static int getSetting(SETTING_IDX idx)
	{
		byte[] bytes = CONF_SETTING.getBytes();
		int index = idx.getIdx();
		if(index >= bytes.length)
		{
			index = 0;
		}
		return bytes[index] - 48;
	}
	/**
	 * Writes the mode's code as a digit at the slot: ADMOB (3) at BANNER turns 20111111110 into
	 * 23111111110. The same fallback applies, so when CONF_SETTING is too short, slot 0 is
	 * overwritten instead.
	 */
	public static void setSetting(SETTING_IDX idx,INTERSTITIAL_MODE mode)
	{
		byte[] bytes = CONF_SETTING.getBytes();
		int index = idx.getIdx();
		if(index >= bytes.length)
		{
			index = 0;
		}
		bytes[index] = (byte)(mode.getMode() + 48);
		CONF_SETTING = new String(bytes).trim();
	}
	private static SharedPreferences db = null;
	private static Context _context = null;
	
	/**
	 * Opens the private .SDK. preferences on first use once a context exists. Before load it
	 * returns null, and each helper below treats that as having no store.
	 */
	private static SharedPreferences getDB()
	{
		if(db == null && _context != null)
		{
			db = _context.getSharedPreferences(".SDK.", Context.MODE_PRIVATE);
		}
		return db;
	}
	public static boolean hasDB(String key)
	{
		SharedPreferences db = getDB();
		return db != null ? db.contains(key) : false;
	}
	public static void removeDB(String key)
	{
		SharedPreferences db = getDB();
		// Removes the key with a synchronous commit, and only when the key exists.
		if(db != null && db.contains(key))
		{
			db.edit().remove(key).commit();
		}
	}
	
	public static void saveDB()
	{
		SharedPreferences db = getDB();
		if(db != null)
		{
			db.edit().commit();
		}
	}
	
	/**
	 * Counts putDB calls for the whole process lifetime and is never reset.
	 */
	private static int _putCount = 0;
	@SuppressLint({ "CommitPrefEdits", "NewApi" })
	public static <T> void putDB(String key,T value)
	{
		try
		{
			SharedPreferences db = getDB();
			if(db != null)
			{
				SharedPreferences.Editor e = db.edit();
				if(value instanceof String)
				{
					e.putString(key, (String) value);
				}
				else if(value instanceof Integer)
				{
					e.putInt(key, (Integer) value);
				}
				else if(value instanceof Boolean)
				{
					e.putBoolean(key, (Boolean) value);
				}
				else if(value instanceof Long)
				{
					e.putLong(key, (Long) value);
				}
				else if(value instanceof Float)
				{
					e.putFloat(key, (Float) value);
				}
				
				// Because of the post-increment, calls 1 to 9 see 0..8 and use the asynchronous
				// apply on API 9 and above, while the 10th call (count 9) and every later call
				// commit synchronously.
				if(_putCount++ >= 9)
				{
					e.commit();	
				}
				else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				{
					e.apply();
				}
				else
				{
					e.commit();
				}
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	/**
	 * Returns the stored int; if the key is missing, it stores defValue with a synchronous commit
	 * and returns it, so hasDB(key) is true after the first call. The key must hold an int, since
	 * SharedPreferences throws ClassCastException for another type. Without a context, defValue
	 * comes back unchanged.
	 */
	public static int getDB(String key,int defValue)
	{
		SharedPreferences db = getDB();
		if(db != null)
		{
			if(db.contains(key))
			{
				defValue = db.getInt(key, defValue);
			}
			else
			{
				SharedPreferences.Editor e = db.edit();
				e.putInt(key, defValue);
				e.commit();
			}
		}
		return defValue;
	}	
	/**
	 * Follows the same read-or-seed rule as the int overload, for long values.
	 */
	public static long getDB(String key,long defValue)
	{
		SharedPreferences db = getDB();
		if(db != null)
		{
			if(db.contains(key))
			{
				defValue = db.getLong(key, defValue);
			}
			else
			{
				SharedPreferences.Editor e = db.edit();
				e.putLong(key, defValue);
				e.commit();
			}
		}
		return defValue;
	}
	/**
	 * Follows the same read-or-seed rule as the int overload, for String values.
	 */
	public static String getDB(String key,String defValue)
	{
		SharedPreferences db = getDB();
		if(db != null)
		{
			if(db.contains(key))
			{
				defValue = db.getString(key, defValue);
			}
			else
			{
				SharedPreferences.Editor e = db.edit();
				e.putString(key, defValue);
				e.commit();
			}
		}
		return defValue;
	}
	/**
	 * Follows the same read-or-seed rule as the int overload, for boolean values.
	 */
	public static boolean getDB(String key,boolean defValue)
	{
		SharedPreferences db = getDB();
		if(db != null)
		{
			if(db.contains(key))
			{
				defValue = db.getBoolean(key, defValue);
			}
			else
			{
				SharedPreferences.Editor e = db.edit();
				e.putBoolean(key, defValue);
				e.commit();
			}
		}
		return defValue;
	}		
}
