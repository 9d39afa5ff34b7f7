/*
 * Collects device and app details into a JSON string: total RAM, IMEI, network type, model, OS
 * release, and game and channel ids read from the xo.config asset. getAndroidInfo builds the JSON
 * by calling the private helpers, each of which queries one Android system service or Build field.
 * getAppID and getGameID are also public; each scans the config asset for one marker.
 */
package com.jallatro;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAndroidInfo {

    private static long getRAM(Activity activity) {

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        manager.getMemoryInfo(info);



        // totalMem is the total memory in bytes, as reported by ActivityManager when getMemoryInfo
        // fills the object.
        return info.totalMem;
    }

    /**
     * @return Byte 获取手机可用内存
     */
    private static long getAvailableRemainsMemoryCount(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is a byte count taken at the moment of this call.
        return memoryInfo.availMem;
    }

    /**
     * @return 获取后台运行的进程数
     */
    private static int getRunningProcessCount(Activity activity){
        ActivityManager activityManager=(ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos= activityManager.getRunningAppProcesses();
        return appProcessInfos.size();
    }



    /**
     *
     * 获取手机IMEI */
    private static String getImei(Context context){
        TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return  telephonyManager.getDeviceId();
        } catch (SecurityException e) {// Android 10 起普通应用无权读取IMEI
            return null;
        }
    }


    /**
     *
     * 获取Android ID */

    private static String getAndroidId(Activity activity){
        return Settings.System.getString(activity.getContentResolver(), "android_id");
    }


    /**
     * @return 判断网络状态*/

    private static String getNetState(Activity activity){
        ConnectivityManager connectivityManager  = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       // Mobile is checked before Wi-Fi, so when both report connected the result is "2".
       if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
        return "2";//手机网络
        else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
        return "1";//无线网络
        else
        return "0";//无网络

    }


/**
 * @return 返回手机型号*/
    private static String getPhoneModel(){
        return  Build.MODEL;
    }


    /**
     * @return 获取手机系统版本号*/

    private static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }


    /**
     *
     *获取当前应用进程ID
     *@return  当前应用进程ID*/

    private static int getAppProcessID(){
        return android.os.Process.myPid();
    }

    /*
    *
    *
    * 从 xo.config 读取渠道ID*/

    public static String getAppID(Activity activity){
        InputStream inputStream = null;
        try {
            // The asset is decoded as GBK and read line by line. For each line containing
            // "Channel:", every occurrence of that marker is removed and the rest is appended, so
            // all matches are joined. For example, "Channel:123" gives "123", the two lines
            // "Channel:1" and "Channel:2" give "12", and no matching line gives "".
            inputStream = activity.getResources().getAssets().open("xo.config");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null)
                if (line.contains("Channel:"))
            {
                sb.append(line.replace("Channel:",""));
            }
            inputStreamReader.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getGameID(Activity activity){
        InputStream inputStream = null;
        try {
            // Same scan as getAppID but with the "GameID:" marker. Whitespace next to the marker
            // is kept, so "GameID: 7" gives " 7".
            inputStream = activity.getResources().getAssets().open("xo.config");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null)
                if (line.contains("GameID:"))
                {
                    sb.append(line.replace("GameID:",""));
                }
            inputStreamReader.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }




    /**
     * 生成json格式数据*/
    public static String getAndroidInfo(Activity activity) throws JSONException {
        // Every value is computed fresh on each call, so each call reads the config asset twice,
        // once for the game id and once for the channel id.
        JSONObject json = new JSONObject();

        // RAM is stored as a JSON number of bytes, while Net is one of the strings "0", "1" or
        // "2".
        json.put("RAM",getRAM(activity));
        // Android's JSONObject.put removes the key for a null value, so "IMEI" is absent when
        // getDeviceId returns null or is not allowed.
        json.put("IMEI",getImei(activity));
        json.put("Net",getNetState(activity));
        json.put("PhoneModel",getPhoneModel());
        json.put("SystemVersion",getSystemVersion());
        // gameId and channelId are still present as empty strings when the config has no matching
        // line.
        json.put("gameId",getGameID(activity));
        json.put("channelId",getAppID(activity));

        return  json.toString();

    }


}
