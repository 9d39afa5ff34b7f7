/*
 * Checked exception that carries either a message or a cause for a failed request.
 */
package com.daldara.game.common.volley;

/**
 * 请求失败时的错误
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
