/*
 * Singleton bridge between the platform's event manager and the channel's SdkManager. initSDK does
 * nothing; CHMWPermissionFinish does the real setup. It runs SdkManager.onCreate for the current
 * activity, forwards later activity lifecycle events, initializes the SDK with the app id, key and
 * orientation from SDKParams, and installs a logout listener. Login goes through the channel
 * login, then a server account lookup with the returned token, and finally a LoginResult. Role
 * reports, payments and logout each translate channel result codes into the manager's InitResult,
 * LoginResult, PayResult or logout events.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.IActivityCallback;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;

import org.json.JSONObject;

public class SanXiangSdk {
    private final static String TAG = "SanXiangSdk";
    private static SanXiangSdk instance;
    private	boolean callFromLoginLogout = false;
    private JsonObjectCoder mJsonObjectCoder =new JsonObjectCoder();
    /**
     * Holds the order id from the most recent sdkPay call; each payment's callback keeps its own.
     */
    String mOrderID = "";
    private String sUserId;
    /**
     * Resolved once, when the singleton is built. Every callback below reports through this same
     * event manager, so CHPlatform must already hold it at the first getInstance call.
     */
    private final SdkEventManager mManager = CHPlatform.getInstance().getSdkEventManager();
    /**
     * Also resolved when the singleton is built. It supplies the SX_AppId, SX_AppKey and
     * SX_Orientation keys read in CHMWPermissionFinish.
     */
    private final SDKParams mSDKParams = InternalConfig.getInstance().getSDKParams();

    private SanXiangSdk() {}

    public static SanXiangSdk getInstance() {
        // Lazily builds the instance on the first call, which is also when the two final fields
        // above are read.
        if (instance == null) {
            instance = new SanXiangSdk();
        }
        return instance;
    }

    /**
     * Only logs. The channel SDK is created and initialized later, in CHMWPermissionFinish.
     */
    public void initSDK() {
        LogUtil.d(TAG, "initSDK");
    }

    public void CHMWPermissionFinish() {
        LogUtil.d(TAG, "CHMWPermissionFinish");
        // The current activity gets SdkManager.onCreate directly here. The callback registered
        // next only covers lifecycle events that arrive afterwards.
        SdkManager.defaultSDK().onCreate(CHPlatform.getInstance().getActivity());
        // Each lifecycle event is passed to SdkManager with the same activity, except onNewIntent,
        // which uses the platform's current activity. Back press, configuration change and
        // permission results are not forwarded.
        mManager.setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                SdkManager.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onCreate(Activity activity) {
                SdkManager.defaultSDK().onCreate(activity);
            }

            @Override
            public void onStart(Activity activity) {
                SdkManager.defaultSDK().onStart(activity);
            }

            @Override
            public void onPause(Activity activity) {
                SdkManager.defaultSDK().onPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                SdkManager.defaultSDK().onResume(activity);
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                SdkManager.defaultSDK().onNewIntent(CHPlatform.getInstance().getActivity(), newIntent);
            }

            @Override
            public void onStop(Activity activity) {
                SdkManager.defaultSDK().onStop(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
               SdkManager.defaultSDK().onDestroy(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                SdkManager.defaultSDK().onRestart(activity);
            }

            @Override
            public void onBackPressed() {


            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });

        try {
            DaldaRaSdkSetting daldaraSdkSetting = new DaldaRaSdkSetting();
            daldaraSdkSetting.setAppid( mSDKParams.getString("SX_AppId") );
            daldaraSdkSetting.setAppkey( mSDKParams.getString("SX_AppKey") );
            daldaraSdkSetting.setDEBUG( true );
            // Only exactly 1 selects orientation 1; every other value, such as 2, falls to 0.
            if ( mSDKParams.getInt("SX_Orientation") == 1) {
                daldaraSdkSetting.setOrientation( 1 );
            }else {
                daldaraSdkSetting.setOrientation( 0 );
            }

            SdkManager.defaultSDK().initSDK(CHPlatform.getInstance().getActivity(), daldaraSdkSetting, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    LogUtil.d( TAG, "doInit callBack", code, msg );
                    // Only code 101 counts as success. Code 103 and every other code give a failed
                    // InitResult carrying the channel message, so the two failure branches behave
                    // the same.
                    if (code == 101) { //初始化成功
                        InitResult result=new InitResult();
                        result.success = true;
                        mManager.onInitResult(result);
                    } else if (code == 103) {
                        InitResult result=new InitResult();
                        result.success = false;
                        result.msg = msg;
                        mManager.onInitResult(result);
                    } else {
                        InitResult result=new InitResult();
                        result.success = false;
                        result.msg = msg;
                        mManager.onInitResult(result);
                    }
                }
            });

        } catch ( Exception e ) {
            // An exception during setup, for example while reading the params, is still reported
            // as a failed InitResult with the exception's message.
            LogUtil.e( e, TAG, "doInit");
            InitResult result=new InitResult();
            result.success = false;
            result.msg = e.getMessage();
            mManager.onInitResult(result);
        }

        // Registered after initSDK. Code 215 hides the floating button before reporting logout,
        // 216 only reports logout, and every other code is ignored.
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                LogUtil.d(TAG, "setOnLogoutListener callBack", code, msg);
                switch (code){
                    case 215:
                        SdkManager.defaultSDK().hideFloatingButton();
                        mManager.onLogout();
                        break;
                    case 216:
                        mManager.onLogout();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    public void sdkLogin() {
        LogUtil.d(TAG, "sdkLogin", sUserId, callFromLoginLogout);
        try {

            SdkManager.defaultSDK().login(CHPlatform.getInstance().getActivity(), new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // the message carries the login token, so only the code is logged
                    LogUtil.d(TAG, "doLogin callBack", code);


                    switch (code){
                        case 210: //登陆成功

                            // On success the token is pulled from the JSON message and handed to
                            // checkLogin, which sends the LoginResult after the server lookup;
                            // nothing is reported from here.
                            checkLogin( mJsonObjectCoder.decode(msg, null).get("token").toString() );
                            break;

                        case 211: //登陆失败
                            // Failure and cancel both use code 4. Failure passes the channel
                            // message, while cancel passes a fixed text. Codes other than 210, 211
                            // and 212 send nothing.
                            mManager.onLoginResult(LoginResult.createFaileResult(4, msg));
                            break;

                        case 212: //登陆取消

                            mManager.onLoginResult(LoginResult.createFaileResult(4, "取消登录"));
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch ( Exception e ) {
            LogUtil.e(e, TAG, "sdkLogin");

            // If the login call itself throws, a code-4 failure is reported so the caller still
            // receives a LoginResult.
            mManager.onLoginResult(LoginResult.createFaileResult(4, "登录错误"));
        }
    }



    /**
     * Exchanges the channel token for a user id through the backend path sanxiang/getAccount, with
     * a loading dialog shown while the request runs.
     */
    private void checkLogin(String token) {
        LoadingDialog.start(CHPlatform.getInstance().getActivity());
        final Params params = new Params();
        params.setUrl("sanxiang/getAccount");
        params.setKV("token", token);

        HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                LogUtil.d(TAG, "getAccount", json);
                LoadingDialog.stop();
                if (json != null) {
                    // optString yields empty text when userid is absent, and the emptiness check
                    // then treats that as a failure.
                    String userId = json.optString("userid");
                    if (!TextUtils.isEmpty(userId)) {
                        LoadingDialog.stop();
                        //添加悬浮按钮
                        SdkManager.defaultSDK().showFloatingButton(CHPlatform.getInstance().getActivity());
                        // Reached only when the server returned a user id. The floating button
                        // shown just above is hidden again by the logout paths.
                        LoginResult result = LoginResult.createSuccessResult();
                        // sdkUserId is the id from the server response, not anything from the
                        // channel login callback.
                        result.sdkUserId = userId;
                        mManager.onLoginResult(result);
                        return;
                    }
                }
                // A null body or an empty userid is routed through failed with code 0, so this
                // path also stops the dialog and sends a failure LoginResult.
                failed(0, "失败");
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.e(TAG, "getAccount", code, msg);
                LoadingDialog.stop();
                // Server failures pass their own code and message straight into the LoginResult.
                mManager.onLoginResult(LoginResult.createFaileResult(code, msg));
            }
        });
    }

    /**
     * Builds a fresh GameRoleInfo from the role data for each report. Balance, rebirth count,
     * fighting capacity and party name are fixed values.
     */
    private GameRoleInfo create(UserExtraData roleInfo) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerId( roleInfo.getServerID() );
        gameRoleInfo.setServerName( roleInfo.getServerName() );
        gameRoleInfo.setRoleId( roleInfo.getRoleID() );
        gameRoleInfo.setRoleName( roleInfo.getRoleName() );
        gameRoleInfo.setRoleLevel( roleInfo.getRoleLevel() );
        // Creation time is the current time in whole seconds, taken when the report is built; for
        // example 1,234,567 ms becomes 1234.
        gameRoleInfo.setRoleCTime( System.currentTimeMillis() / 1000 );
        gameRoleInfo.setBalance( 0 );
        gameRoleInfo.setRoleVip( roleInfo.getVipLevel() );
        gameRoleInfo.setReincarnation( Integer.toString(1) ); //游戏转生次数 默认为1
        gameRoleInfo.setFightingCapacity( Integer.toString(1) ); //战斗力 默认为1
        gameRoleInfo.setPartyName( "无帮派" ); //帮派名如果没有 则填"无帮派"
        return  gameRoleInfo;
    }

    /**
     * Maps the data type to channel report types. Type 1 sends report 3; type 2 sends report 3 and
     * then report 2; type 3 sends report 4. Any other data type sends nothing.
     */
    public void enterGame(UserExtraData roleInfo) {
        LogUtil.d(TAG, "enterGame", roleInfo);

        try {

            //游戏对应的“创建角色”数据点上报，并告知sdk游戏数据状态。此参数标识了游戏 进入到某一个状态
            if(roleInfo.getDataType() == 1){


                GameRoleInfo createRoleInfo = create( roleInfo );
                createRoleInfo.setUploadType(3);//用于指定上报类型的参数
                SdkManager.defaultSDK().reportGameRole(CHPlatform.getInstance().getActivity(), createRoleInfo, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        LogUtil.d( TAG, "CREATE_ROLE callBack", code, msg );
                    }
                });
            }

            //游戏对应的“进入游戏”数据点上报，并告知sdk游戏数据状态。此参数标识了游戏 进入到某一个状态
            if(roleInfo.getDataType() == 2){


                // Each report gets its own GameRoleInfo, so setting the upload type on one does
                // not change the other.
                GameRoleInfo createRoleInfo = create( roleInfo );
                createRoleInfo.setUploadType(3);//用于指定上报类型的参数
                SdkManager.defaultSDK().reportGameRole(CHPlatform.getInstance().getActivity(), createRoleInfo, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        LogUtil.d( TAG, "CREATE_ROLE callBack", code, msg );
                    }
                });

                GameRoleInfo joinServerInfo = create( roleInfo );
                joinServerInfo.setUploadType( 2 );//用于指定上报类型的参数
                SdkManager.defaultSDK().reportGameRole(CHPlatform.getInstance().getActivity(), joinServerInfo, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        LogUtil.d( TAG, "JOIN_SERVER callBack", code, msg );
                    }
                });

            }

            if (roleInfo.getDataType() == 3) {
                GameRoleInfo upgradeInfo = create( roleInfo );
                upgradeInfo.setUploadType( 4 );//用于指定上报类型的参数
                SdkManager.defaultSDK().reportGameRole(CHPlatform.getInstance().getActivity(), upgradeInfo, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        LogUtil.d( TAG, "UPGRADE callBack", code, msg );
                    }
                });
            }

        } catch ( Exception e ) {
            // Report failures are only logged; nothing goes back to the caller.
            LogUtil.e(e, TAG, "enterGame");
        }

    }

    /**
     * Copies PayParams into a channel PayData and starts the channel payment. The outcome reaches
     * the manager as a PayResult from the callback.
     */
    public void sdkPay(PayParams payParams) {
        LogUtil.d(TAG, "sdkPay", payParams);
        //构建PayData对象，设置参数
        PayData mPayData = new PayData();
        //设置充值金额，一般的做法是点击具体充值档位后得到的金额数量
        mOrderID = payParams.getOrderID();
        // The callback captures this local copy. So if order A is followed by order B before A
        // answers, a success for A still reports A, even though mOrderID now holds B.
        final String orderID = mOrderID;
        // The remaining fields are copied from payParams, with some fixed values: exchange rate 0,
        // VIP "0" and the party name. The currency name reuses the product name, and the order id
        // also goes in as ext info.
        mPayData.setMoney(payParams.getPrice());
        //设置将要充值的产品的名称
        mPayData.setProductName(payParams.getProductName());
        //设置将要充值的产品的描述
        mPayData.setProductDec(payParams.getProductDesc());
        //设置将要充值的产品的ID
        mPayData.setProductId(payParams.getProductId());
        //设置将要充值的产品的数量
        mPayData.setProductCount(payParams.getBuyNum());
        //设置将要充值的货币名称如 元宝，钻石
        mPayData.setCurrencyName(payParams.getProductName());
        //设置游戏内的货币跟人民币的转换比例
        mPayData.setExchangeRate(0);
        //设置需要额外传递给商户的数据 通常此处传递游戏订单号
        mPayData.setExtInfo(mOrderID);
        //设置所充值的服务器ID
        mPayData.setServerId(payParams.getServerId());
        //设置所充值的服务器名称
        mPayData.setServerName(payParams.getServerName());
        //设置所充值的游戏的角色ID
        mPayData.setRoleId(payParams.getRoleId());
        //设置所充值的游戏的角色名称
        mPayData.setRoleName(payParams.getRoleName());
        //设置所充角色的等级
        mPayData.setRoleLevel(""+payParams.getRoleLevel());
        //设置所充角色的余额
        mPayData.setBalance(payParams.getBalance());
        //设置所充角色的Vip
        mPayData.setRoleVip("0");
        //设置所充角色的帮派名称
        mPayData.setPartyName("无帮派");

        //调用 pay() 发起支付请求

        try {
            // Only this call is inside the try. If starting the payment throws, the error is
            // logged and no PayResult is sent.
            SdkManager.defaultSDK().pay(CHPlatform.getInstance().getActivity(), mPayData, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    LogUtil.d(TAG, "sdkPay callBack", code, msg);
                    // Code 223 is success and carries this payment's order id. Codes 222 (error)
                    // and 221 (cancel) are both failure code 10 and differ only by message. Other
                    // codes send no PayResult.
                    switch (code) {
                        case 222:
                            mManager.onPayResult(PayResult.createFaileResult(10,"Error"));
                            break;
                        case 223:
                            // The captured order id is attached so the caller can match this
                            // success to its order.
                            PayResult successResult = PayResult.createSuccessResult();
                            successResult.setCpOrder(orderID);
                            mManager.onPayResult(successResult);
                            break;
                        case 221:
                            mManager.onPayResult(PayResult.createFaileResult(10,"Cancel"));
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e, TAG, "pay");
        }
    }


    /**
     * Asks the channel to log out. Only code 271 hides the floating button and reports logout; any
     * other code is only logged.
     */
    public void logout() {
        LogUtil.d(TAG, "logout");

        try {
            SdkManager.defaultSDK().logoutSDK(CHPlatform.getInstance().getActivity(), new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    LogUtil.d(TAG, "logout callBack", code, msg);
                    if (code == 271) {
                        SdkManager.defaultSDK().hideFloatingButton();
                        mManager.onLogout();
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // Only the listener-null exception is caught; other runtime exceptions from logoutSDK
            // reach the caller.
            LogUtil.e(e, TAG, "logout");
        }
    }

    public void sdkExit() {
        LogUtil.d(TAG, "sdkExit");

        // Ends the process at once with status 0. No channel exit call is made, and no code after
        // this runs.
        System.exit(0);

    }
}
