/*
 * Holds one process-wide copy of the SDK start-up configuration taken from a UserInitRes. initData
 * copies the server values into this singleton and marks initialization as successful. The rest of
 * the SDK then reads the values through plain getters. The copy only happens when isSDKInvoke
 * finds that initData was called from a class in the com.daldara.game.sdk or com.daldara.game.ads
 * packages, so a refused call leaves every field at its previous value.
 */
package com.daldara.game.sdk.data;

import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.UserInitRes;

public class InitDataContainer {
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static InitDataContainer mInstance;
    private InitDataContainer(){}

    /**
     * 获取实例
     * @return 实例
     */
    public static InitDataContainer getInstance(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (InitDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new InitDataContainer();
                }
            }
        }

        return mInstance;
    }

    private String forgotPwdUrl;        //忘記密碼跳轉URL
    private String loginFbTips;         //FB一鍵登錄提示文案
    private String bulletinUrl;         //公告url
    private String sdkTitle;            //后台配置sdk名称
    private String loginProtocolUrl;    //登入協議URL
    private String statementUrl;        //官網URL
    private String loginPolicyUrl;      //登入隱私權政策
    private String simulatorRegister;   //模擬器註冊提示
    /**
     * Stays false until an accepted initData call, and nothing in this class sets it back to
     * false.
     */
    private boolean isInitSuc = false;     //初始化成功
    private boolean forceIdentify = false; //是否強制認證

    private boolean forceUpdate = false;    //是否強制更新
    private String downloadUrl = null;      //下載链接

    /**
     * 初始化成功
     * @return 成功与否
     */
    public boolean isInitSuc(){
        return isInitSuc;
    }

    public boolean isForceIdentify() {
        return forceIdentify;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * 初始化配置
     * @param initBean 配置封装
     */
    public void initData(UserInitRes initBean) {
        // The caller check runs before any field is touched, so a refused call also leaves
        // isInitSuc unchanged.
        if (!isSDKInvoke()) {
            return;
        }

        //初始化成功
        isInitSuc = true;
        // Only these eleven values are copied; gameName, loginMode, floatingMode and the two
        // splash images stay in UserInitRes. A second accepted call overwrites every one of them,
        // and a null initBean throws NullPointerException at this line.
        forgotPwdUrl = initBean.getForgotPwdUrl();
        loginFbTips = initBean.getLoginFbTips();
        bulletinUrl = initBean.getBulletinUrl();
        sdkTitle = initBean.getSdkTitle();
        statementUrl = initBean.getStatementUrl();
        loginProtocolUrl = initBean.getLoginProtocolUrl();
        loginPolicyUrl = initBean.getLoginPolicyUrl();
        simulatorRegister = initBean.getSimulatorRegister();
        forceIdentify = initBean.isForceIdentify();
        forceUpdate = initBean.isForceUpdate();
        downloadUrl = initBean.getDownloadUrl();
    }

    /**
     * 校验接口调用是否合法
     * @return 调用是否合法
     */
    public static boolean isSDKInvoke() {
        StackTraceElement[] traces = null;
        try {
            int[] mTmp = new int[2];
            // Index 4 is outside a two-element array, so this line always throws; the exception
            // exists only so its stack trace can be read.
            int a = mTmp[4];
        } catch (ArrayIndexOutOfBoundsException exception) {
            traces = exception.getStackTrace();
        }
        // Frame 0 is this method and frame 1 is the method that called it, so frame 2 is the code
        // that called that method; with no trace or fewer than three frames the check passes.
        if (null == traces || traces.length < 3) {
            return true;
        }
        String callerClz = traces[2].getClassName();
        if (TextUtils.isEmpty(callerClz)) {
            return true;
        }
        // Matching is by class-name prefix, so any name starting with com.daldara.game.ads or
        // com.daldara.game.sdk passes and every other package gets false.
        if (callerClz.startsWith("com.daldara.game.sdk") || callerClz.startsWith("com.daldara.game.ads")) {
            return true;
        } else {
            return false;
        }
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public String getLoginPolicyUrl() {
        return loginPolicyUrl;
    }

    public String getLoginProtocolUrl() {
        return loginProtocolUrl;
    }

    public String getSdkTitle() {
        return sdkTitle;
    }

    public String getSimulatorRegister() {
        return simulatorRegister;
    }

    public String getStatementUrl() {
        return statementUrl;
    }
}
