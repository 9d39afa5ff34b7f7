/*
 * Single entry point the game calls for the SDK's server flows: initialization, login, account
 * binding, role and event reports, payment and logout, plus the floating button and lifecycle
 * hooks. Each flow builds a parameter map. post adds appid, device id and time, signs the sorted
 * pairs with MD5 and the app key, sends a form POST on one background thread and hands the parsed
 * code, msg and data back on the main thread. startSession sets the session uid, account and
 * token; endSession or logoutSDK clears them, and sessionParams attaches them to later requests.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.CommonUtils;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.adapter.SelectHistoriesListAdapter;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.data.bean.LoginHistory;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.widget.floating.FloatingView;
import com.jallatro.pay.util.PubUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK入口：初始化、登录、绑定、角色上报、事件上报、支付、注销与悬浮按钮
 */
public class SdkManager {

    /**
     * Log tag that debug writes under.
     */
    public static final String DaldaRaSdkTag = "DaldaRaSdk";

    /** SDK服务器默认地址，经CommonUtils.resolveUrl指向配置的服务器 */
    private static final String SDK_HOST = "https://api.daldara.example";

    /**
     * Created on the first defaultSDK call; the lock is taken only while it is still null.
     */
    private static SdkManager mInstance;

    /**
     * One background thread, so requests run one at a time in the order post queued them; a role
     * report sent right after login goes out after the login request finishes.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every listener callback is posted through this handler, so the game may update UI inside its
     * callbacks.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();

    /**
     * Replaced by initSDK; post reads the appid and app key from it, and debug reads its debug
     * flag.
     */
    private DaldaRaSdkSetting mSetting = new DaldaRaSdkSetting();
    /**
     * Set by setOnLogoutListener; endSession reports 215 or 216 through it, and logoutSDK refuses
     * to run without it.
     */
    private SDKCallBackListener mLogoutListener;
    /**
     * Refers to the button that showFloatingButton created; hideFloatingButton sets it back to
     * null.
     */
    private FloatingView mFloatingView;

    /** 当前会话，未登录时为null */
    private String mUid, mAccount, mToken;

    private SdkManager() {
    }

    public static SdkManager defaultSDK() {
        if (mInstance == null) {
            synchronized (SdkManager.class) {
                if (mInstance == null) {
                    mInstance = new SdkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the current setting object, which is the one passed to initSDK once that has run.
     */
    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mSetting;
    }

    /** 服务器应答：code 0为成功 */
    private interface ResultListener {
        /**
         * success is true only when the reply's code is 0. On a network or parse failure, data is
         * null and msg starts with "network error: ".
         */
        void onResult(boolean success, String msg, JSONObject data);
    }

    /**
     * 初始化：101成功（msg为初始化数据JSON）/103失败
     */
    public void initSDK(final Activity activity, DaldaRaSdkSetting setting, final SDKCallBackListener listener) {
        // Stored before the request, so post already signs this request with the new appid and app
        // key.
        mSetting = setting;
        // Init sends no parameters of its own; post still adds appid, deviceId, time and sign.
        post(activity, "/sdk/init", new TreeMap<String, String>(), new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                // On failure, data may be null, so nothing below this return may read it.
                if (!success) {
                    listener.callBack(103, msg);
                    return;
                }
                // Keys that are absent stay null because optString gets a null fallback, while
                // optInt and optBoolean default to 0 and false.
                UserInitRes initRes = new UserInitRes(0, msg);
                initRes.setGameName(data.optString("gameName", null));
                initRes.setLoginMode(data.optInt("loginMode"));
                initRes.setFloatingMode(data.optInt("floatingMode"));
                initRes.setForgotPwdUrl(data.optString("forgotPwdUrl", null));
                initRes.setBulletinUrl(data.optString("bulletinUrl", null));
                initRes.setSdkTitle(data.optString("sdkTitle", null));
                initRes.setLoginProtocolUrl(data.optString("loginProtocolUrl", null));
                initRes.setStatementUrl(data.optString("statementUrl", null));
                initRes.setLoginPolicyUrl(data.optString("loginPolicyUrl", null));
                initRes.setForceIdentify(data.optString("identifyClose", null));
                initRes.setForceUpdate(data.optBoolean("forceUpdate"));
                initRes.setDownloadUrl(data.optString("downloadUrl", null));
                // Stored before the callback, so the game can already read InitDataContainer
                // inside its 101 handler.
                InitDataContainer.getInstance().initData(initRes);
                // The bulletin dialog opens only for a non-empty bulletin url, and it is shown
                // before the game receives 101.
                if (!TextUtils.isEmpty(initRes.getBulletinUrl())) {
                    new BulletinDialog(activity, initRes.getBulletinUrl()).show();
                }
                // 101 carries the whole data object as JSON text, including keys not copied into
                // UserInitRes.
                listener.callBack(101, data.toString());
            }
        });
    }

    /**
     * 登录界面：210成功（JSON uid/account/token）/211失败/212取消
     */
    public void login(final Activity activity, final SDKCallBackListener listener) {
        // Opening the login form drops any current session first, which sends 215 or 216 to the
        // logout listener.
        endSession();
        final LoginHistoryService service = new LoginHistoryService(activity);
        final Dialog dialog = new Dialog(activity, UtilResources.getStyleId("br_dialog_login"));
        LinearLayout layout = form(activity, "账号登录");
        final EditText etAccount = input(activity, layout, "br_loginAccount", "账号", false);
        final EditText etPassword = input(activity, layout, "br_loginPassword", "密码", true);
        // Prefills the fields from the first entry findAll returns; with no history they start
        // empty.
        final List<LoginHistory> histories = service.findAll();
        if (!histories.isEmpty()) {
            etAccount.setText(histories.get(0).getAccount());
            etPassword.setText(histories.get(0).getPassword());
        }
        ListView lvHistory = new ListView(activity);
        lvHistory.setId(UtilResources.getId("br_loginHistoryList"));
        lvHistory.setAdapter(new SelectHistoriesListAdapter(activity, histories, true));
        // Tapping a history row only copies its account and password into the fields; it does not
        // log in.
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoginHistory history = histories.get(position);
                etAccount.setText(history.getAccount());
                etPassword.setText(history.getPassword());
            }
        });
        layout.addView(lvHistory, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button(activity, layout, "br_loginSubmit", "登录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                // The account is trimmed but the password is sent as typed, so spaces in or around
                // it are kept.
                doLogin(activity, etAccount.getText().toString().trim(), etPassword.getText().toString(), listener);
            }
        });
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Runs when the dialog is cancelled, for example with the back key, and reports
                // 212.
                listener.callBack(212, "cancel");
            }
        });
        dialog.show();
    }

    /**
     * 无界面登录最近一次登录的账号：210/211
     */
    public void silentLogin(Activity activity, SDKCallBackListener listener) {
        endSession();
        // Logs in with the most recently saved account; with no history the game gets 211 and no
        // request is sent.
        LoginHistory last = new LoginHistoryService(activity).findLast();
        if (last == null) {
            listener.callBack(211, "no login history");
            return;
        }
        doLogin(activity, last.getAccount(), last.getPassword(), listener);
    }

    private void doLogin(final Activity activity, final String account, final String password, final SDKCallBackListener listener) {
        // An empty account or password fails with 211 before any network request is made.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            listener.callBack(211, "account and password required");
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("account", account);
        params.put("password", password);
        post(activity, "/sdk/login", params, new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                if (!success) {
                    listener.callBack(211, msg);
                    return;
                }
                // The reply is turned into plain maps and lists by JsonObjectCoder and stored
                // before the callback, so LoginDataContainer is filled when 210 arrives.
                LoginDataContainer.getInstance().initData(mJsonObjectCoder.decode(data.toString(), null));
                // startSession sets the session and saves the login history, and its
                // uid/account/token JSON becomes the 210 message.
                listener.callBack(210, startSession(activity, data, password));
            }
        });
    }

    /**
     * 注册/绑定账号界面：230成功（JSON uid/account/token）/231失败/232取消
     */
    public void bindAccount(final Activity activity, final SDKCallBackListener listener) {
        // Unlike login, this does not end the session; a current token is sent with the request so
        // the server can tie the new account to it.
        final Dialog dialog = new Dialog(activity, UtilResources.getStyleId("br_dialog_login"));
        LinearLayout layout = form(activity, "注册账号");
        final EditText etAccount = input(activity, layout, "br_registerAccount", "账号", false);
        final EditText etPassword = input(activity, layout, "br_registerPassword", "密码", true);
        button(activity, layout, "br_registerSubmit", "注册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                final String password = etPassword.getText().toString();
                Map<String, String> params = new TreeMap<>();
                params.put("account", etAccount.getText().toString().trim());
                params.put("password", password);
                // Without a session, the request has no token key at all.
                if (mToken != null) {
                    params.put("token", mToken);
                }
                post(activity, "/sdk/bind", params, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String msg, JSONObject data) {
                        if (success) {
                            // A successful bind replaces the session with the uid, account and
                            // token the server returned.
                            listener.callBack(230, startSession(activity, data, password));
                        } else {
                            listener.callBack(231, msg);
                        }
                    }
                });
            }
        });
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.callBack(232, "cancel");
            }
        });
        dialog.show();
    }

    /** 记下会话与登录历史，返回回调的JSON */
    private String startSession(Context context, JSONObject data, String password) {
        // optString returns "" for a missing key, so a reply without a token still leaves mToken
        // non-null, and isLogin then reports true.
        mUid = data.optString("uid");
        mAccount = data.optString("account");
        mToken = data.optString("token");
        // Device-local time with a 24-hour clock, as year-month-day then hours:minutes:seconds.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Each successful login or bind adds a history entry with the password, which silentLogin
        // and the login form read back later.
        new LoginHistoryService(context).save(new LoginHistory(mUid, mAccount, password, null, mSetting.getAppid(), time));
        JSONObject result = new JSONObject();
        try {
            result.put("uid", mUid).put("account", mAccount).put("token", mToken);
        } catch (Exception ignored) {
        }
        return result.toString();
    }

    /** 有会话时先通知注销监听：显示悬浮按钮时215，否则216 */
    private void endSession() {
        // Without a session there is nothing to end, and the listener is not called.
        if (mToken == null) {
            return;
        }
        // Read before the fields are cleared: the code is 215 when the floating button is attached
        // to a view, and 216 when it is not.
        boolean floatingShown = mFloatingView != null && mFloatingView.getParent() != null;
        mUid = mAccount = mToken = null;
        if (mLogoutListener != null) {
            mLogoutListener.callBack(floatingShown ? 215 : 216, "logout");
        }
    }

    /**
     * 角色上报：240/241
     */
    public void reportGameRole(Activity activity, GameRoleInfo info, final SDKCallBackListener listener) {
        // The session holds uid and token only while logged in; otherwise the report is sent
        // without them.
        Map<String, String> params = sessionParams();
        // String.valueOf turns a null getter result into the text "null" instead of leaving the
        // key out.
        params.put("serverId", String.valueOf(info.getServerId()));
        params.put("serverName", String.valueOf(info.getServerName()));
        params.put("roleId", String.valueOf(info.getRoleId()));
        params.put("roleName", String.valueOf(info.getRoleName()));
        params.put("roleLevel", String.valueOf(info.getRoleLevel()));
        params.put("roleCTime", String.valueOf(info.getRoleCTime()));
        params.put("balance", String.valueOf(info.getBalance()));
        params.put("roleVip", String.valueOf(info.getRoleVip()));
        params.put("partyName", String.valueOf(info.getPartyName()));
        params.put("uploadType", String.valueOf(info.getUploadType()));
        params.put("reincarnation", String.valueOf(info.getReincarnation()));
        params.put("fightingCapacity", String.valueOf(info.getFightingCapacity()));
        post(activity, "/sdk/role", params, new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                listener.callBack(success ? 240 : 241, msg);
            }
        });
    }

    /**
     * 事件上报：250/251，listener可为null
     */
    public void reportEvent(Activity activity, String event, Map<String, String> eventParams, final SDKCallBackListener listener) {
        Map<String, String> params = sessionParams();
        params.put("event", event);
        // A null map is sent as "{}"; otherwise the whole map is sent as one JSON string in the
        // params field.
        params.put("params", eventParams == null ? "{}" : new JSONObject(eventParams).toString());
        post(activity, "/sdk/event", params, new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                // listener may be null for fire-and-forget events.
                if (listener != null) {
                    listener.callBack(success ? 250 : 251, msg);
                }
            }
        });
    }

    /**
     * 支付：222未支付或失败/223已支付，msg为JSON orderId/payType
     */
    public void pay(Activity activity, final PayData payData, final SDKCallBackListener listener) {
        // Carries the session uid and token when logged in, like the other reports.
        Map<String, String> params = sessionParams();
        params.put("money", String.valueOf(payData.getMoney()));
        params.put("productId", String.valueOf(payData.getProductId()));
        params.put("productName", String.valueOf(payData.getProductName()));
        params.put("productCount", String.valueOf(payData.getProductCount()));
        params.put("extInfo", String.valueOf(payData.getExtInfo()));
        params.put("serverId", String.valueOf(payData.getServerId()));
        params.put("roleId", String.valueOf(payData.getRoleId()));
        params.put("roleName", String.valueOf(payData.getRoleName()));
        post(activity, "/sdk/pay", params, new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                JSONObject result = new JSONObject();
                try {
                    // On failure, orderId falls back to the game's extInfo and payType is empty,
                    // so the callback still carries the game's own value.
                    result.put("orderId", success ? data.optString("orderId") : payData.getExtInfo());
                    result.put("payType", success ? data.optString("payType") : "");
                } catch (Exception ignored) {
                }
                // 223 needs both a successful reply and a true paid flag; code 0 with paid false
                // or missing gives 222. On failure, the && stops before data, which is null, is
                // read.
                listener.callBack(success && data.optBoolean("paid") ? 223 : 222, result.toString());
            }
        });
    }

    /**
     * 注销：271；未设置注销监听时抛出异常
     */
    public void logoutSDK(Activity activity, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // The check comes first, so without a listener nothing is cleared, hidden or sent.
        if (mLogoutListener == null) {
            throw new SDKCallbackListenerNullException("setOnLogoutListener first");
        }
        // The params are taken before the session is cleared, so the logout request still carries
        // uid and token.
        Map<String, String> params = sessionParams();
        // Cleared directly rather than through endSession, so the logout listener gets no 215 or
        // 216; the game learns of the logout through 271.
        mUid = mAccount = mToken = null;
        hideFloatingButton();
        post(activity, "/sdk/logout", params, new ResultListener() {
            @Override
            public void onResult(boolean success, String msg, JSONObject data) {
                // 271 is sent whether or not the server accepted the logout; msg holds its reply
                // or the network error.
                listener.callBack(271, msg);
            }
        });
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        mLogoutListener = listener;
    }

    /**
     * True from a login or bind until endSession or logoutSDK, even when the server returned an
     * empty token.
     */
    public boolean isLogin() {
        return mToken != null;
    }

    /**
     * 显示悬浮按钮（登录后且有悬浮菜单项时）
     */
    public void showFloatingButton(Activity activity) {
        // Needs both a session and a non-null floating item list from the stored login data.
        if (!isLogin() || LoginDataContainer.getInstance().getFloatingItemList() == null) {
            return;
        }
        // Removes any earlier button, so only one is attached at a time.
        hideFloatingButton();
        mFloatingView = new FloatingView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button one third of the way down the screen; on a display 1920 pixels tall
        // the top margin is 640.
        params.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(mFloatingView, params);
        mFloatingView.refItemsData();
    }

    public void hideFloatingButton() {
        // A null parent means the view is already detached and there is nothing to remove.
        if (mFloatingView != null && mFloatingView.getParent() != null) {
            ((ViewGroup) mFloatingView.getParent()).removeView(mFloatingView);
        }
        mFloatingView = null;
    }

    /**
     * The hooks from here to onNewIntent only log, and only when the debug flag is on; onDestroy
     * also removes the floating button.
     */
    public void onCreate(Activity activity) {
        debug("onCreate " + activity);
    }

    public void onStart(Activity activity) {
        debug("onStart " + activity);
    }

    public void onResume(Activity activity) {
        debug("onResume " + activity);
    }

    public void onPause(Activity activity) {
        debug("onPause " + activity);
    }

    public void onStop(Activity activity) {
        debug("onStop " + activity);
    }

    public void onRestart(Activity activity) {
        debug("onRestart " + activity);
    }

    /** 悬浮按钮所在的Activity销毁时移除悬浮按钮 */
    public void onDestroy(Activity activity) {
        debug("onDestroy " + activity);
        // Removes the button only when the view's context is this very activity; destroying any
        // other activity leaves it in place.
        if (mFloatingView != null && mFloatingView.getContext() == activity) {
            hideFloatingButton();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent " + intent);
    }

    /**
     * 设备id：有deviceid模块时取IDHelper.getDeviceId，否则ANDROID_ID
     */
    public String getDeviceId(Context context) {
        try {
            // Looked up by name, so builds without this class still run; a missing class or a
            // failing call falls through to ANDROID_ID.
            Class<?> clz = Class.forName("com.daldara.game.sdk.deviceid.IDHelper");
            // Invoked with a null target, so getDeviceId must be a static method that takes a
            // Context.
            Object id = clz.getMethod("getDeviceId", Context.class).invoke(null, context);
            // A null or empty id also falls back to ANDROID_ID.
            if (id != null && !TextUtils.isEmpty(id.toString())) {
                return id.toString();
            }
        } catch (Exception e) {
            debug("no IDHelper: " + e);
        }
        // This may be null; post then sends an empty deviceId.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private Map<String, String> sessionParams() {
        // uid and token go in only while logged in; otherwise the map starts empty.
        Map<String, String> params = new TreeMap<>();
        if (mToken != null) {
            params.put("uid", mUid);
            params.put("token", mToken);
        }
        return params;
    }

    /**
     * 签名后以表单POST到SDK服务器，应答{"code":0,"msg":"","data":{..}}在主线程交给listener
     */
    private void post(Context context, final String path, Map<String, String> params, final ResultListener listener) {
        // Copied into a new TreeMap, so the caller's map stays untouched and keys are iterated in
        // sorted order for signing.
        final TreeMap<String, String> form = new TreeMap<>(params);
        form.put("appid", String.valueOf(mSetting.getAppid()));
        String deviceId = getDeviceId(context);
        form.put("deviceId", deviceId == null ? "" : deviceId);
        // Unix time in seconds.
        form.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign text is every key=value& pair in key order, followed by the app key; for
        // example appid=7, deviceId=d and time=100 give appid=7&deviceId=d&time=100& with the app
        // key appended. Values are not URL-encoded here.
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            signText.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // sign is added after its text is built, so it is not part of what it signs.
        form.put("sign", PubUtils.MD5(signText.append(mSetting.getAppkey()).toString()));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String msg;
                JSONObject data = null;
                try {
                    // resolveUrl can swap the host for the configured server while keeping the
                    // path.
                    JSONObject json = new JSONObject(request(CommonUtils.resolveUrl(SDK_HOST + path), form));
                    // A reply without a code counts as -1, which is a failure.
                    success = json.optInt("code", -1) == 0;
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                    // Replaced by an empty object, so when the request completes callbacks can
                    // call the opt methods on data without a null check.
                    if (data == null) {
                        data = new JSONObject();
                    }
                } catch (Exception e) {
                    // Error statuses, timeouts and unparsable replies all end here, with success
                    // false and data null.
                    msg = "network error: " + e.getMessage();
                }
                debug(path + " > " + success + " " + msg);
                // Copied into final locals so the main-thread Runnable can capture them.
                final boolean fSuccess = success;
                final String fMsg = msg;
                final JSONObject fData = data;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(fSuccess, fMsg, fData);
                    }
                });
            }
        });
    }

    /**
     * Sends the form as a URL-encoded POST body and returns the reply body as text; any failure
     * propagates to post's catch.
     */
    private static String request(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8 and joined with &, while the sign was
            // computed over the unencoded values.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten-second connect and read timeouts, so a dead server gives a network error instead
            // of blocking the single request thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For error statuses getInputStream throws, which reaches post as a network error.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void debug(String msg) {
        // Logs only when a setting is present and its debug flag is on.
        if (mSetting != null && mSetting.isDEBUG()) {
            Log.i(DaldaRaSdkTag, msg);
        }
    }

    private static LinearLayout form(Context context, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Sixteen dp are converted by truncation rather than rounding; density 2.75 gives 44
        // pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        // Eighteen in scaled pixels, the default unit of setTextSize.
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF222222);
        layout.addView(tvTitle);
        return layout;
    }

    private static EditText input(Context context, LinearLayout layout, String idName, String hint, boolean password) {
        EditText et = new EditText(context);
        // The id is looked up by name in the app's resources; a name the app does not define gives
        // id 0.
        et.setId(UtilResources.getId(idName));
        et.setHint(hint);
        et.setSingleLine(true);
        if (password) {
            // Masks the typed characters.
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        layout.addView(et);
        return et;
    }

    private static Button button(Context context, LinearLayout layout, String idName, String text) {
        Button btn = new Button(context);
        // The id is looked up by name like the input fields, and the button is returned so the
        // caller can attach its click listener.
        btn.setId(UtilResources.getId(idName));
        btn.setText(text);
        layout.addView(btn);
        return btn;
    }
}
