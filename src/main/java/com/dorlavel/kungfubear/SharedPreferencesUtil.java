/*
 * Static accessors for app settings kept in one SharedPreferences file, reached through the
 * application instance captured when the class loads. Each setter writes one key with a
 * synchronous commit and returns the commit result; each getter returns a fixed default when the
 * key is missing. If that context was null at load time, getters return their defaults and setters
 * return false. clear removes the login, user and city keys.
 */
package com.dorlavel.kungfubear;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static final String Share_Preferences_Name_ = "KungFuBear";
	public static final String Share_Preferences_Name_Mode_Private = "KungFuBear_Private";

	public static final String SCREEN_WIDTH = "0";
	public static final String SCREEN_HEIGHT = "0";
	
	public static final String Key_Is_First_Into_APP = "Key_Is_First_Into_APP";
	public static final String Key_Login_Stutas = "Key_Login_Stutas";
	public static final String Key_User_Name = "Key_User_Name";
	public static final String Key_User_PhoneNumber = "Key_User_PhoneNumber";
	public static final String Key_User_Password = "Key_User_Password";
	public static final String Key_Location_X = "Key_Location_X";
	public static final String Key_Location_Y = "Key_Location_Y";
	public static final String Key_Location_Detail = "Key_Location_Detail";
	public static final String Key_City_Name = "Key_City_Name";
	public static final String Key_City_Code = "Key_City_Code";
    public static final String Key_Need_Refresh_City_Info = "Key_Need_Refresh_City_Info";
	public static final String Key_Need_Refresh_Project_List = "Key_Need_Refresh_Project_List";
	public static final String Key_Need_Refresh_Massager_List = "Key_Need_Refresh_Massager_List";
	
	/**
	 * Captured once during class initialization and never reassigned; if getInstance returned null
	 * then, every call below takes its fallback branch for the life of the process.
	 */
	private static Context mcontext = KungFuBearApplication.getInstance();
	/**
	 * 得到当前私有配置 本地私有
	 */
	public static SharedPreferences getPreferencesPrivate(){
		// Opens the same file name as getPreferences, but in private mode instead of multi-process
		// mode.
		return mcontext!=null ? mcontext.getSharedPreferences(Share_Preferences_Name_Mode_Private, Context.MODE_PRIVATE) : null;
	}
	/**
	 * 得到多进程共享配置项
	 */
	public static SharedPreferences getPreferences(){
		// Every accessor below goes through this method and calls it twice per call: once for the
		// null test and once for the read or write.
		return mcontext!=null ? mcontext.getSharedPreferences(Share_Preferences_Name_Mode_Private,Context.MODE_MULTI_PROCESS) : null;
	}
	/**
	 * 设置是否首次进入APP
	 */
	public static boolean setIsFirstIntoAPP(boolean flag) {
		// commit writes synchronously and returns true only when the value reached storage.
		return getPreferences() != null ? getPreferences().edit().putBoolean(Key_Is_First_Into_APP, flag).commit() : false;
	}
	/**
	 * 得到是否首次进入APP
	 */
	public static boolean getIsFirstIntoAPP() {
		// Defaults to true, so a fresh install counts as a first entry until false is stored.
		return getPreferences() != null ? getPreferences().getBoolean(Key_Is_First_Into_APP, true) : true;
	}
	/**
	 * 设置登录状态
	 * @param flag
	 * @return
	 */
	public static boolean setLoginStutas(boolean flag){
		return getPreferences() != null ? getPreferences().edit().putBoolean(Key_Login_Stutas, flag).commit() : false;
	}
	/**
	 * 得到当前登录状态
	 * @return
	 */
	public static boolean getLoginStutas(){
		return getPreferences() != null ? getPreferences().getBoolean(Key_Login_Stutas, false) : false;
	}
	/**
     * 设置登录用户的手机号
     * @param phoneNum
     * @return
     */
    public static boolean setUserPhoneNumber(String phoneNum){
        return getPreferences() != null ? getPreferences().edit().putString(Key_User_PhoneNumber, phoneNum).commit() : false;
    }
    /**
     * 得到当前登录用户的手机号
     * @return
     */
    public static String getUserPhoneNumber(){
        // When no number is stored, the login prompt text is returned in its place, so callers can
        // show the result directly as a label.
        return getPreferences() != null ? getPreferences().getString(Key_User_PhoneNumber, "请点击登录") : "请点击登录";
    }
	/**
     * 设置地址位置 Key_Location_X
     * @param X
     * @return
     */
    public static boolean setLocationX(String X){
        return getPreferences() != null ? getPreferences().edit().putString(Key_Location_X, X).commit() : false;
    }
    /**
     * 得到地址位置 Key_Location_X
     * @return
     */
    public static String getLocationX(){
        // Coordinates are stored as strings, and null means none has been saved.
        return getPreferences() != null ? getPreferences().getString(Key_Location_X, null) : null;
    }
	/**
     * 设置地址位置 Key_Location_Y
     * @param Y
     * @return
     */
    public static boolean setLocationY(String Y){
        return getPreferences() != null ? getPreferences().edit().putString(Key_Location_Y, Y).commit() : false;
    }
    /**
     * 得到地址位置 Key_Location_Y
     * @return
     */
    public static String getLocationY(){
        return getPreferences() != null ? getPreferences().getString(Key_Location_Y, null) : null;
    }
	/**
     * 设置地址 Key_Location_Detail
     * @param locationDetail
     * @return
     */
    public static boolean setLocationDetail(String locationDetail){
        return getPreferences() != null ? getPreferences().edit().putString(Key_Location_Detail, locationDetail).commit() : false;
    }
    /**
     * 得到地址 Key_Location_Detail
     * @return
     */
    public static String getLocationDetail(){
        // When preferences are available, a missing key yields null; the prompt text is returned
        // only when no preferences object exists.
        return getPreferences() != null ? getPreferences().getString(Key_Location_Detail, null) : "您还未设置服务地址";
    }
	/**
     * 设置城市 Key_City_Name
     * @param cityName
     * @return
     */
    public static boolean setCityName(String cityName){
        return getPreferences() != null ? getPreferences().edit().putString(Key_City_Name, cityName).commit() : false;
    }
    /**
     * 得到城市 Key_City_Name
     * @return
     */
    public static String getCityName(){
        // The default is 北京, which pairs with the default code 010 below, so a user who never
        // picked a city sees that pair.
        return  getPreferences() != null ? getPreferences().getString(Key_City_Name, "北京") : "北京";
    }
	/**
     * 设置城市码 Key_City_Code
     * @param cityCode
     * @return
     */
    public static boolean setCityCode(String cityCode){
        return getPreferences() != null ? getPreferences().edit().putString(Key_City_Code, cityCode).commit() : false;
    }
    /**
     * 得到城市码 Key_City_Code
     * @return
     */
    public static String getCityCode(){
        return  getPreferences() != null ? getPreferences().getString(Key_City_Code, "010") : "010";
    }
    /**
     * @param flag
     * @return
     * 设置城市位置信息 是否需要刷新 Key_Location_Detail Key_City_Name Key_City_Code
     */
    public static boolean setNeedRefreshCityInfo(boolean flag){
        // MainActivity reads this flag in onResume and resets it to false after updating its
        // title.
        return getPreferences() != null ? getPreferences().edit().putBoolean(Key_Need_Refresh_City_Info, flag).commit() : false;
    }
    /**
     * 获取城市位置信息 是否需要刷新 Key_Location_Detail Key_City_Name Key_City_Code
     */
    public static boolean getNeedRefreshCityInfo(){
        return getPreferences() != null ? getPreferences().getBoolean(Key_Need_Refresh_City_Info, false) : false;
    }
	/**
	 * @param flag
	 * @return
	 * 设置项目列表是否需要刷新
	 */
	public static boolean setNeedRefreshProjectList(boolean flag){
		return getPreferences() != null ? getPreferences().edit().putBoolean(Key_Need_Refresh_Project_List, flag).commit() : false;
	}
	/**
	 * 获取项目列表是否需要刷新
	 */
	public static boolean getNeedRefreshProjectList(){
		return getPreferences() != null ? getPreferences().getBoolean(Key_Need_Refresh_Project_List, false) : false;
	}
    /**
     * @param flag
     * @return
     * 设置按摩师列表是否需要刷新
     */
    public static boolean setNeedRefreshMassagerList(boolean flag){
        return getPreferences() != null ? getPreferences().edit().putBoolean(Key_Need_Refresh_Massager_List, flag).commit() : false;
    }
    /**
     * 获取按摩师列表是否需要刷新
     */
    public static boolean getNeedRefreshMassagerList(){
        return getPreferences() != null ? getPreferences().getBoolean(Key_Need_Refresh_Massager_List, false) : false;
    }

	/**
	 * Preferences注销清理
	 * @return
	 */
	public static boolean clear(){
		// Removes eight keys and keeps location X and Y and the three refresh flags. Afterwards
		// the getters fall back to their defaults; for example, getCityName returns 北京 and
		// getIsFirstIntoAPP returns true again.
		return getPreferences().edit()
                .remove(Key_Is_First_Into_APP)
                .remove(Key_Login_Stutas)
                .remove(Key_User_Name)
                .remove(Key_User_PhoneNumber)
                .remove(Key_User_Password)
                .remove(Key_Location_Detail)
                .remove(Key_City_Name)
                .remove(Key_City_Code)
                .commit();
	}
}
