/*
 * Payment outcome with public status fields and the game's order number behind a getter and
 * setter.
 */
package com.ixdevel.mwsdk;

public class PayResult {
    public boolean success;
    public int code;
    public String msg;
    /**
     * Neither factory sets it; it stays null until setCpOrder is called.
     */
    private String cpOrder;

    public static PayResult createSuccessResult() {
        PayResult result = new PayResult();
        result.success = true;
        return result;
    }

    /**
     * success stays false and cpOrder stays null.
     */
    public static PayResult createFaileResult(int code, String msg) {
        PayResult result = new PayResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    @Override
    public String toString() {
        return "PayResult{success=" + success + ", code=" + code + ", msg=" + msg + ", cpOrder=" + cpOrder + "}";
    }
}
