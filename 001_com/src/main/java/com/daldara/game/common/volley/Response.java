package com.daldara.game.common.volley;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /**
     *Listener接口，处理成功的回调.
     */
    public interface Listener<T> {
        /** 回调方法，成功时会调用此方法 */
        public void onResponse(T response);
    }

    /**
     * Error监听器, Error 失败时的回调接口
     */
    public interface ErrorListener {
        /**
         * 回调方法，失败时会调用此方,参数为VolleyError 详见{@link VolleyError}
         */
        public void onErrorResponse(VolleyError error);
    }

    /** 返回成功 */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /** 返回失败  */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 返回的结果. */
    public final T result;

    /** cache可以处理的entry. */
    public final Cache.Entry cacheEntry;

    /** 可能的错误 */
    public final VolleyError error;

    /** 是否是一个中间返回 */
    public boolean intermediate = false;

    /** 返回的是否是一个成功 */
    public boolean isSuccess() {
        // Only the error decides success, so a success built with a null result still counts as
        // one.
        return error == null;
    }

    /**
     * Exactly one side is filled. A success carries result and cacheEntry with no error, and a
     * failure carries only the error.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
