/*
 * Carries the server's answer to the SDK initialization request: a result code and message handed
 * to BaseRes, plus game, login-screen, splash, URL and update settings. Values arrive through
 * setters. InitDataContainer.initData later copies most of them into its singleton, but gameName,
 * loginMode, floatingMode and the two splash images can only be read from this object.
 * setForceIdentify is the only setter that converts its input; every other setter stores what it
 * receives.
 */
package com.daldara.game.sdk.data.bean;

import android.text.TextUtils;

public class UserInitRes extends BaseRes {

    private String gameName;        //游戏名称
    /**
     * Stored as a raw int; this class gives its values no meaning and no range.
     */
    private int loginMode;          //登入模式
    private int floatingMode;       //悬浮球样式
    private String splash_p;        //竖屏广告图
    private String splash_h;        //横屏广告图
    private String forgotPwdUrl;    //忘記密碼跳轉URL
    private String loginFbTips;     //FB一鍵登錄提示文案
    private String bulletinUrl;     //公告url
    private String sdkTitle;        //后台配置sdk名称
    private String loginProtocolUrl;//登入協議URL
    private String statementUrl;    //官网URL
    private String loginPolicyUrl;  //登入隱私權政策
    private String simulatorRegister;   //模擬器註冊提示
    /**
     * False by default and changed only through setForceIdentify, which derives it from a text
     * code.
     */
    private boolean forceIdentify = false;
    /**
     * Stays false unless setForceUpdate(true) is called.
     */
    private boolean isForceUpdate = false;    //是否強制更新
    private String downloadUrl = null;      //下載链接

    /**
     * There is no no-argument constructor, so every instance needs a code and a message, and both
     * go to the BaseRes constructor.
     */
    public UserInitRes(int code, String msg) {
        super(code, msg);
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setFloatingMode(int floatingMode) {
        this.floatingMode = floatingMode;
    }

    public void setSplash_p(String splash_p) {
        this.splash_p = splash_p;
    }

    public void setSplash_h(String splash_h) {
        this.splash_h = splash_h;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public void setLoginFbTips(String loginFbTips) {
        this.loginFbTips = loginFbTips;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }

    public void setSdkTitle(String sdkTitle) {
        this.sdkTitle = sdkTitle;
    }

    public void setLoginProtocolUrl(String loginProtocolUrl) {
        this.loginProtocolUrl = loginProtocolUrl;
    }

    public void setStatementUrl(String statementUrl) {
        this.statementUrl = statementUrl;
    }

    public void setLoginPolicyUrl(String loginPolicyUrl) {
        this.loginPolicyUrl = loginPolicyUrl;
    }

    public void setSimulatorRegister(String simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    /**
     * The argument is a text code: exactly "2" makes forceIdentify true, while "1", "" or null
     * make it false, and each call replaces the earlier value.
     */
    public void setForceIdentify(String identifyClose) {
        this.forceIdentify = TextUtils.equals(identifyClose, "2");
    }

    /**
     * Stored as given, unlike forceIdentify, which is derived from a string.
     */
    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public int getLoginMode() {
        return loginMode;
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

    public String getSplash_h() {
        return splash_h;
    }

    public String getSplash_p() {
        return splash_p;
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    public boolean isForceIdentify() {
        return forceIdentify;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    @Override
    public String toString() {
        // forceIdentify, isForceUpdate and downloadUrl are left out of this text, so two objects
        // that differ only in those fields print the same.
        return "UserInitRes{" +
                "gameName='" + gameName + '\'' +
                ", loginMode=" + loginMode +
                ", floatingMode=" + floatingMode +
                ", splash_p='" + splash_p + '\'' +
                ", splash_h='" + splash_h + '\'' +
                ", forgotPwdUrl='" + forgotPwdUrl + '\'' +
                ", loginFbTips='" + loginFbTips + '\'' +
                ", bulletinUrl='" + bulletinUrl + '\'' +
                ", sdkTitle='" + sdkTitle + '\'' +
                ", loginProtocolUrl='" + loginProtocolUrl + '\'' +
                ", loginPolicyUrl='" + loginPolicyUrl + '\'' +
                ", statementUrl='" + statementUrl + '\'' +
                ", simulatorRegister='" + simulatorRegister + '\'' +
                '}';
    }
}
