/*
 * Offers leaderboard calls as static methods. The two rank queries synchronously build a 20-entry
 * array of maps with the keys country, name and value and hand it to an IRankResultListener. The
 * two score setters only show a toast built from their arguments. A static tags map answers
 * lookups, with unknown for absent keys, and getWeeklyRankLeftTime returns a fixed number.
 */
package com.h.a.z.u.rank;

import android.content.Context;

import com.h.a.z.u.u.CommonUtil;

import java.util.HashMap;

public class RankUtil {
	/**
	 * Receives a whole result page as varargs maps, each with the keys country, name and value.
	 */
	public interface IRankResultListener 
	{
		void onResult(HashMap<String, String>... result);
	}
	public static void initialize(Context context)
	{
		getTags(context);
	}
	static HashMap<String,Long> leftTimes = new HashMap<String, Long>(1);
	/**
	 * Returns the fixed value 100000 for any activity name.
	 */
	public static long getWeeklyRankLeftTime(String activityName)
	{
		return 100000;
	}
	static HashMap<String,String> tags = new HashMap<String, String>(1);
	public static String getTags(String key)
	{
		// An absent key yields the string unknown rather than null.
		return tags.containsKey(key) ? tags.get(key) : "unknown";
	}
	public static HashMap<String, String> getTags()
	{
		// Returns the static map itself, so changes made by callers are seen by getTags(key).
		return tags;
	}
	public static void getTags(Context context)
	{
		
	}
	public static void getMyselfRank(String activityName, String rankType, boolean weekly, IRankResultListener listener)
	{
		
	}
	/**
	 * 获取全球榜单
	 * activityName(玩法名字)
	 * weekly 是否是周榜
	 * pageIndex 页码
	 * pageCount 每页多少名
	 * */
	public static void getCommonRank(String activityName, int pageIndex,int pageCount,boolean weekly, IRankResultListener listener)
	{
		// Builds 20 entries whatever the paging arguments are. Entry i takes name and country i %
		// 5, so i = 7 uses slot 2 (TW), and value is a random double in [0, 100) stored as text.
		HashMap<String,String> data[] = new HashMap[20];
		String names[]={"张三","lisi","錢五","송 华林","노래 린"};
		String country[]={"CN","US","TW","JP","KR"};
		for(int i = 0,size = data.length;i < size;i++)
		{
			HashMap<String,String> item = new HashMap<String, String>(3);
			item.put("country", country[i % country.length]);
			item.put("name", names[i % names.length]);
			item.put("value", String.valueOf(Math.random() * 100));	
			data[i] = item;
		}
		// The listener runs synchronously on the calling thread and must be non-null.
		listener.onResult(data);
	}
	/**
	 * 获取指定关卡的榜单
	 * activityName(玩法名字)
	 * weekly 是否是周榜
	 * school 哪个关卡
	 * pageIndex 页码
	 * pageCount 每页多少名
	 * */
	public static void getLevelRank(String activityName, int school, int pageIndex,int pageCount,boolean weekly, IRankResultListener listener)
	{
		// Uses the same 20-entry construction as getCommonRank, so school and the paging arguments
		// leave the result's shape unchanged.
		HashMap<String,String> data[] = new HashMap[20];
		String names[]={"张三","lisi","錢五","송 华林","노래 린"};
		String country[]={"CN","US","TW","JP","KR"};
		for(int i = 0,size = data.length;i < size;i++)
		{
			HashMap<String,String> item = new HashMap<String, String>(3);
			item.put("country", country[i % country.length]);
			item.put("name", names[i % names.length]);
			item.put("value", String.valueOf(Math.random() * 100));
			
			data[i] = item;
		}
		listener.onResult(data);
	}
	/**
	 * 通用的榜单分数存储方法
	 * playerName(玩家的名字)
	 * score(玩家的分数)
	 * */
	public static void setCommonRank(String activityName, String playerName, int score)
	{
		// Shows a toast through CommonUtil with the three arguments joined by commas, and stores
		// nothing.
		CommonUtil.Toast("Set Zephyr Rank : " + activityName + " , " + playerName + " , " + score);
	}
	/**
	 * 通用的榜单分数存储方法
	 * playerName(玩家的名字)
	 * level 关卡信息
	 * score(玩家的分数)
	 * */
	public static void setLevelRank(String activityName, String playerName, int level, int score)
	{
		// Shows a toast through CommonUtil with the four arguments joined by commas, and stores
		// nothing.
		CommonUtil.Toast("Set Zephyr Level Rank : " + activityName + " , " + playerName + " , " + level + " , " + score);
	}
	static String getV(String playerName)
	{
		return "haha";
	}
}
