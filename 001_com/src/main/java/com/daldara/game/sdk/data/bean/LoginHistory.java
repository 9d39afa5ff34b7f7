/*
 * Holds one saved login record: an optional history id, the user id, the account, two passwords,
 * the last game name and the last login time as text. A record is built empty, with the six-value
 * constructor that leaves historyId null, or with the seven-value constructor that also sets it.
 * Setters and getters copy values in and out without any check.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 登录历史记录表
 *
 */
public class LoginHistory {
    /**
     * An Integer rather than an int, so null means no id has been assigned yet.
     */
    private Integer historyId; //历史id

    private String uid;

    private String account;   //账号

    private String password;  //密码

    private String password2; //二次密码

    private String gameName;     //最后登录游戏名

    /**
     * Kept as a string; the code does not parse it or check its format.
     */
    private String lastLoginTime;  //最后登录时间


    public LoginHistory() {
    }

    /**
     * Leaves historyId null; the p2 argument is stored in password2.
     */
    public LoginHistory(String uid,String account, String password, String p2, String gameName, String lastLoginTime) {
        this.uid = uid;
        this.account = account;
        this.password = password;
        this.password2 = p2;
        this.gameName = gameName;
        this.lastLoginTime = lastLoginTime;
    }

    public LoginHistory(Integer historyId, String uid, String account, String password, String p2,
                        String gameName, String lastLoginTime) {
        this.uid = uid;
        this.historyId = historyId;
        this.account = account;
        this.password = password;
        this.password2 = p2;
        this.gameName = gameName;
        this.lastLoginTime = lastLoginTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHistoryId(Integer historyId) {
        this.historyId = historyId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Named for p2 but writes the password2 field, which getP2 reads back.
     */
    public void setP2(String password2) {
        this.password2 = password2;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getAccount() {
        return account;
    }

    public String getGameName() {
        return gameName;
    }

    public Integer getHistoryId() {
        return historyId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getP2() {
        return password2;
    }

    public String getPassword() {
        return password;
    }

    public String getUid() {
        return uid;

    }

    /**
     * Fields that were never set print as null.
     */
    @Override
    public String toString() {
        // uid is not included in this text, and the passwords are masked.
        return "LoginHistory [historyId=" + historyId + ", account=" + account
               + ", password=***, p2=***, gameName=" + gameName
               + ", lastLoginTime=" + lastLoginTime + "]";
    }


}
