/*
 * Login outcome carried by public fields; the factories fill either the success flag or the
 * failure code and message.
 */
package com.ixdevel.mwsdk;

public class LoginResult {
    public boolean success;
    public int code;
    public String msg;
    public String sdkUserId;

    /**
     * Leaves code at 0 and msg and sdkUserId null.
     */
    public static LoginResult createSuccessResult() {
        LoginResult result = new LoginResult();
        result.success = true;
        return result;
    }

    /**
     * success stays false and sdkUserId stays null.
     */
    public static LoginResult createFaileResult(int code, String msg) {
        LoginResult result = new LoginResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    @Override
    public String toString() {
        return "LoginResult{success=" + success + ", code=" + code + ", msg=" + msg + ", sdkUserId=" + sdkUserId + "}";
    }
}
