/*
 * Keeps the logged-in user's session values, the web page addresses and the desktop floating item
 * list in one process-wide singleton. initData fills them from a map of user data, but only when
 * isSDKInvoke finds the caller in com.daldara.game.sdk. Getters then hand the values to the rest
 * of the SDK. The trumpet token is not read from that map and is only changed through
 * setTrumpetToken, so initData leaves it as it was.
 */
package com.daldara.game.sdk.data;

import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginDataContainer {
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static LoginDataContainer mInstance;
    private LoginDataContainer(){}

    /**
     * 获取实例
     * @return 实例
     */
    public static LoginDataContainer getInstance(){
        // Double-checked: the lock is taken only while the instance is still null.
        if (mInstance == null) {
            synchronized (LoginDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new LoginDataContainer();
                }
            }
        }
        return mInstance;
    }

    /** webview URL */
    private String webViewUrl;
    /** 儲值webview URL */
    private String payWebViewUrl;
    /** 支付宝回调URL */
    private String aliPayNotifyUrl;
    /** 支付宝回调URL */
    private String aliPayCoinNotifyUrl;
    /** 用戶訪問token */
    private String userToken;
    /** 喇叭訪問token */
    private String trumpetToken;
    /** 悬浮item集合 */
    private List<FloatingItemInfo> floatingItemList;

    /**
     * 关闭喇叭
     */
    private boolean closeTrumpet = true;

    /**
     * 初始化用戶数据
     * @param dataMap 用戶数据
     */
    public void initData(Map<String, Object> dataMap) {
        // A call from outside com.daldara.game.sdk returns without changing anything.
        if (!isSDKInvoke()) {
            return;
        }

        // Each of these five keys must map to a non-null value, otherwise toString throws
        // NullPointerException; fields assigned before the failing key keep their new values,
        // while the rest keep their old ones.
        webViewUrl = dataMap.get("webViewUrl").toString();
        payWebViewUrl = dataMap.get("payWebViewUrl").toString();
        aliPayNotifyUrl = dataMap.get("aliPayNotifyUrl").toString();
        aliPayCoinNotifyUrl = dataMap.get("aliPayCoinNotifyUrl").toString();
        userToken = dataMap.get("userToken").toString();
        // String.valueOf turns a missing key into "null", so only a value that prints as 1, such
        // as the Integer 1 or the string "1", gives true; "0", "true" or an absent key give false.
        closeTrumpet = TextUtils.equals(String.valueOf(dataMap.get("closeTrumpet")), "1");

        //桌面悬浮item集合
        floatingItemList = null;
        // The list was just set to null and stays null when the key is missing, holds something
        // other than a List, or holds an empty list.
        if (dataMap.containsKey("floatingItems") && dataMap.get("floatingItems") instanceof List) {
            // The cast is unchecked: each element is treated as a map only when the loop reads it,
            // and an element that is not a map throws ClassCastException there.
            List<Map<String, Object>> tmpList = (List<Map<String, Object>>) dataMap.get("floatingItems");
            if (tmpList != null && !tmpList.isEmpty()) {
                floatingItemList = new ArrayList<>();
                FloatingItemInfo floatingItemInfo = null;
                // One new FloatingItemInfo is made per element, in list order; name, icon, linkUrl
                // and newMsg must all be present and non-null in each item.
                for (Map<String, Object> item : tmpList) {
                    floatingItemInfo = new FloatingItemInfo();
                    floatingItemInfo.setName(item.get("name").toString());
                    floatingItemInfo.setIcon(item.get("icon").toString());
                    floatingItemInfo.setLinkUrl(item.get("linkUrl").toString());
                    // parseBoolean gives true only for the text true in any letter case; any other
                    // text yields false.
                    floatingItemInfo.setHasNewMsg(Boolean.parseBoolean(item.get("newMsg").toString()));
                    floatingItemList.add(floatingItemInfo);
                }
            }
        }
    }

    /**
     * Frame 2 of this freshly thrown exception's trace is the caller of the method that called
     * this check. Fewer than three frames or an empty class name pass, and otherwise only names
     * starting with com.daldara.game.sdk pass.
     */
    public static boolean isSDKInvoke() {
        StackTraceElement[] traces = null;
        try {
            int[] mTmp = new int[2];
            // Always out of bounds for a two-element array; the exception is thrown only to
            // capture the stack.
            int a = mTmp[4];
        } catch (ArrayIndexOutOfBoundsException exception) {
            traces = exception.getStackTrace();
        }
        if (null == traces || traces.length < 3) {
            return true;
        }
        String callerClz = traces[2].getClassName();
        if (TextUtils.isEmpty(callerClz)) {
            return true;
        }
        if (callerClz.startsWith("com.daldara.game.sdk")) {
            return true;
        } else {
            return false;
        }
    }

    public void setTrumpetToken(String trumpetToken) {
        this.trumpetToken = trumpetToken;
    }

    /**
     * True until initData runs, then true only when the map's closeTrumpet value was 1.
     */
    public boolean closeTrumpet() {
        return closeTrumpet;
    }

    public String getAliPayCoinNotifyUrl() {
        return aliPayCoinNotifyUrl;
    }

    public String getAliPayNotifyUrl() {
        return aliPayNotifyUrl;
    }

    /**
     * Returns the stored list object itself, or null when no floating items were supplied.
     */
    public List<FloatingItemInfo> getFloatingItemList() {
        return floatingItemList;
    }

    public String getPayWebViewUrl() {
        return payWebViewUrl;
    }

    public String getTrumpetToken() {
        return trumpetToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }
}
