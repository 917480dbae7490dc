/*
 * Bridges PlatformCore's account, payment, role and lifecycle hooks to the Matrix game-center SDK.
 * Each m* override calls super and logs a "QiHooSDK-" line. It then forwards to a Matrix lifecycle
 * call or to a detail* method that builds a ContainerActivity intent tagged with a function_code.
 * Outcomes return through the login, quit and pay IDispatcherCallback fields and the
 * MatrixCallBack, which report to getPlatformCallBack() or the handleLoginAndSwitch* methods.
 * mInit has to run first because it sets mContext and the orientation and debug flags, and a login
 * must complete before paying because getPayIntent reads the user info that login stores.
 */
package com.torvato.channel.c_360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.controller.PlatformManager;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiHooSDK extends PlatformCore {

    private static final String PlatformName = "QiHooSDK-";
    /**
     * Set only in mInit, and most later calls cast it to Activity, so the init context must be an
     * Activity.
     */
    private Context mContext;
    /**
     * Latest access token parsed from a login or switch result; it is sent to the server login as
     * access_token.
     */
    private String pToken;
    private String pUid;
    /**
     * Filled from the server login bundle's cch_data; getPayIntent reads its id.
     */
    private QiHooUserInfo qiHooUserInfo;

    /**
     * 默认false,切换账号初始化时设置成true
     */
    private boolean isPlatformSwitch = false;
    /**
     * Stays true until detailInit reads the config; it is passed as screen_orientation on login,
     * switch and quit.
     */
    private boolean isGameLandscape = true;
    /**
     * Passed to Matrix.setActivity; it is true only when the config's debug value is 1.
     */
    private boolean isDebug = false;

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        mContext = context;
        sendLog(PlatformName + "mInit");
        // Runs after mContext is set because detailInit casts it to Activity.
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "mUserLogin");
        // Cleared so the results of this login go to the login handlers even if a switch ran
        // earlier.
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "mUserSwitch");
        // Set so that the shared mLoginCallback routes this result to the switch handlers.
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> payMap) {
        super.mUserPay(context, payMap);
        sendLog(PlatformName + "mUserPay");
        detailUserPay(payMap);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + "mExitGame");
        detailExitGame();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleMap) {
        super.mRoleCreate(roleMap);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(roleMap);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleMap) {
        super.mRoleEnterGame(roleMap);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(roleMap);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleMap) {
        super.mRoleUpgrade(roleMap);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(roleMap);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(PlatformName + "mOnRestart");
        // Each lifecycle forward casts mContext to Activity; mOnDestroy passes it uncast.
        Matrix.onRestart((Activity) mContext);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + "mOnStart");
        Matrix.onStart((Activity) mContext);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + "mOnResume");
        Matrix.onResume((Activity) mContext);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + "mOnPause");
        Matrix.onPause((Activity) mContext);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + "mOnStop");
        Matrix.onStop((Activity) mContext);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + "mOnDestroy");
        Matrix.destroy(mContext);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + "mOnActivityResult");
        Matrix.onActivityResult((Activity) mContext, requestCode, resultCode, data);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + "mOnNewIntent");
        Matrix.onNewIntent((Activity) mContext, intent);
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        // Only logs; no configuration change is forwarded to Matrix.
        sendLog(PlatformName + "mOnConfigurationChanged");
    }

    /**
     * 初始化
     */
    private void detailInit() {
        // Any gameLand value other than 1 means portrait; e.g. 0 or 2 give false.
        isGameLandscape = getPlatformConfig().getGameLand() == 1;
        isDebug = getPlatformConfig().getDebug() == 1;
        // Registers mSDKCallback, which later reports init success or a required account switch.
        Matrix.setActivity((Activity) mContext, mSDKCallback, isDebug);
    }

    /**
     * 登录
     */
    private void detailUserLogin() {
        Intent intent = getLoginIntent(isGameLandscape);
        // Login uses function_code 257, and its result arrives in mLoginCallback.
        Matrix.execute((Activity) mContext, intent, mLoginCallback);
    }

    /**
     * 切换账号
     */
    private void detailUserSwitch() {
        Intent intent = getSwitchAccountIntent(isGameLandscape);
        // Switch uses function_code 258 and the same mLoginCallback; isPlatformSwitch tells the
        // two apart.
        Matrix.invokeActivity(mContext, intent, mLoginCallback);
    }

    /**
     * 支付
     *
     * @param payMap
     */
    private void detailUserPay(HashMap<String, String> payMap) {
        Intent payIntent = getPayIntent(isGameLandscape, payMap);
        if (payIntent == null) {
            // A null intent means one of two things. Either order_cch_data was missing, which ends
            // here with no pay callback, or it failed to parse, which getPayIntent has already
            // reported.
            return;
        }
        payIntent.putExtra("function_code", 1025);
        Matrix.invokeActivity(mContext, payIntent, mPayCallback);
    }

    /**
     * 退出
     */
    private void detailExitGame() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The quit screen opens first and the exitServer role report is sent right after,
                // without waiting for the quit result.
                doSdkQuit(isGameLandscape);
                sendLog("360角色退出");
                doSdkGetUserInfoByCP("exitServer", getRoleInfos());
            }
        });
    }

    /**
     * 创建角色
     *
     * @param roleMap
     */
    private void detailRoleCreate(HashMap<String, String> roleMap) {
        // Role events map onto Matrix types: createRole here, with enterServer and levelUp below.
        doSdkGetUserInfoByCP("createRole", roleMap);
    }

    /**
     * 角色进入
     *
     * @param roleMap
     */
    private void detailRoleEnterGame(HashMap<String, String> roleMap) {
        doSdkGetUserInfoByCP("enterServer", roleMap);
    }

    /**
     * 角色升级
     *
     * @param roleMap
     */
    private void detailRoleUpgrade(HashMap<String, String> roleMap) {
        doSdkGetUserInfoByCP("levelUp", roleMap);
    }

    /**
     * 拼接登录参数
     *
     * @param isGameLandscape
     * @return
     */
    private Intent getLoginIntent(boolean isGameLandscape) {
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("screen_orientation", isGameLandscape);
        intent.putExtra("function_code",
                257);
        intent.putExtra("show_autologin_switch", false);
        intent.putExtra("show_dlg_on_failed_autologin", false);
        return intent;
    }

    /**
     * 从登录结果中 解析出AccessToken
     *
     * @param loginRes
     * @return
     */
    private String parseAccessTokenFromLoginResult(String loginRes) {
        // Expects {"data":{"access_token":"..."}}. Text that does not parse, or a missing key,
        // prints the error and returns null, which the caller treats as a failed login.
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject(loginRes);
            JSONObject data = jsonObject.getJSONObject("data");
            res = data.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 是否为取消登录
     *
     * @param loginRes
     * @return
     */
    private boolean isCancelLogin(String loginRes) {
        int code = -2;
        try {
            JSONObject jsonObject = new JSONObject(loginRes);
            // optInt gives -1 when errno is absent, so {"errno":-1} and {} both count as cancel
            // and {"errno":0} does not. Text that is not JSON returns false.
            code = jsonObject.optInt("errno", -1);
            if (-1 == code) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 登录回调
     */

    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            sendLog("收到360登录回调" + data);
            // Cancel is checked before the token, so a cancelled login is not reported as a
            // failure.
            if (isCancelLogin(data)) {
                handleLoginAndSwitchCallbackCancel(isPlatformSwitch);
                return;
            }
            pToken = parseAccessTokenFromLoginResult(data);
            // A null or empty token, e.g. from a result without data.access_token, ends as a
            // failure with no server call.
            if (TextUtils.isEmpty(pToken)) {
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, "登录失败");
                return;
            }
            //登录成功
            postEventPlatformLoginSuccess();
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", pToken);

            // The token goes to the server as {"access_token":...}; postEventPlatformLoginSuccess
            // has already run before this request's outcome is known.
            MReqPublic.mLogin(mContext, PlatformManager.mapToJson(map), new HttpCallBack() {
                @Override
                public void onSuccess(String res) {
                    mLoginSuccess(res, new MLoginCallback() {
                        @Override
                        public void onSuccess(Bundle data) {
                            // User info is stored before the bundle is handed on, so pay requests
                            // from this point on can read it.
                            qiHooUserInfo = getUserInfo(data);
                            //返回数据
                            handleLoginAndSwitchCallbackBundle(isPlatformSwitch, data);
                        }

                        @Override
                        public void onFail(String message) {
                            //返回错误
                            handleLoginAndSwitchCallbackFail(isPlatformSwitch, message);
                        }

                        @Override
                        public void onSwitch() {
                        }
                    });
                }

                @Override
                public void onFail(int errNo, String log) {
                    // A failed server request reports its log text through the same login or
                    // switch failure path.
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, log);
                }
            }, false);
        }
    };


    protected void doSdkSwitchAccount(boolean isLandSpace) {
        // Unlike mUserSwitch, this leaves isPlatformSwitch as it was, so the result follows
        // whichever path was last chosen.
        Intent intent = getSwitchAccountIntent(isLandSpace);
        Matrix.invokeActivity(mContext, intent, mLoginCallback);

    }

    private Intent getSwitchAccountIntent(boolean isLandscape) {
        // Carries the same extras as the login intent except for function_code 258.
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("function_code",
                258);
        intent.putExtra("screen_orientation", isLandscape);
        intent.putExtra("show_autologin_switch", false);
        intent.putExtra("show_dlg_on_failed_autologin", false);
        return intent;
    }

    private Intent getPayIntent(boolean isLandscape, HashMap<String, String> payMap) {
        // order_cch_data must be a JSON object with product_id, product_name, notify_url and
        // app_name; if any is missing, parsing fails and onPayFail is reported.
        String cchData = payMap.get("order_cch_data");
        if (cchData == null) {
            return null;
        }
        String productId;
        String productName;
        String notifyUri;
        String appName;
        try {
            JSONObject cchJSON = new JSONObject(cchData);
            productId = cchJSON.getString("product_id");
            productName = cchJSON.getString("product_name");
            notifyUri = cchJSON.getString("notify_url");
            appName = cchJSON.getString("app_name");
        } catch (JSONException e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail("渠道支付参数解析失败");
            return null;
        }
        Bundle bundle = new Bundle();
        // Needs a completed login, because qiHooUserInfo is only set in the login callback.
        bundle.putString("qihoo_user_id",qiHooUserInfo.getId());
        // money is scaled by 100 and written as a double string, e.g. "6" gives "600.0". A missing
        // or non-numeric money throws out of this method, as only JSONException is caught above.
        bundle.putString("amount", String.valueOf(Double.parseDouble(payMap.get("money")) * 100));
        bundle.putString("product_name",productName);
        bundle.putString("product_id", productId);
        bundle.putString("notify_uri", notifyUri);
        bundle.putString("app_name", appName);
        bundle.putString("app_user_name",payMap.get("role_name"));
        bundle.putString("app_user_id", payMap.get("role_id"));
        // order_no_m is sent both as app_ext_1 and as app_order_id.
        bundle.putString("app_ext_1", payMap.get("order_no_m"));
        bundle.putString("app_ext_2", "");
        bundle.putString("app_order_id", payMap.get("order_no_m"));
        bundle.putInt("function_code", 1025);
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    protected void doSdkQuit(boolean isGameLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isGameLandscape);
        // The quit request uses function_code 2050, and the user's choice comes back in
        // mQuitCallback.
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(mContext, intent, mQuitCallback);
    }

    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            sendLog("data:" + data);
            try {
                JSONObject object = new JSONObject(data);
                // optInt gives -1 when which is missing, and any value but 0 finishes the activity
                // and reports exit success. For example, {"which":2} exits while {"which":0} keeps
                // the game running; non-JSON data does nothing.
                int which = object.optInt("which", -1);
                if (which != 0) {
                    ((Activity) mContext).finish();
                    getPlatformCallBack().onExitGameSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private QiHooUserInfo getUserInfo(Bundle bundle) {
        // Reads the cch_data string from the server login bundle; QiHooUserInfo.parseJson does the
        // parsing.
        return QiHooUserInfo.parseJson(bundle.getString("cch_data"));
    }

    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {

            // Null or empty data reports a failure before any parsing.
            if (TextUtils.isEmpty(data)) {
                getPlatformCallBack().onPayFail("360支付回调数据为空");
                return;
            }
            try {
                JSONObject jSON = new JSONObject(data);
                sendLog("渠道支付返回数据:" + jSON.toString());
                // optInt gives 0 when error_code is absent, so such a result takes the success
                // branch.
                int code = jSON.optInt("error_code");
                String msg = jSON.optString("error_msg");

                switch (code) {
                    case 0: // 支付成功
                        // Success reports an empty Bundle that carries no order details.
                        getPlatformCallBack().onPaySuccess(new Bundle());
                        break;
                    case 1: // 支付失败
                        getPlatformCallBack().onPayFail(msg);
                        break;
                    case -1: // 支付取消
                        getPlatformCallBack().onPayFail("pay_cancel");
                        break;
                    case -2:
                        msg = jSON.optString("error_msg");
                        getPlatformCallBack().onPayFail(msg);
                        break;
                    case 4009911:
                        getPlatformCallBack().onPayFail("360QT失效");
                        break;
                    case 4010201:// access token过期
                        getPlatformCallBack().onPayFail("360acess_token失效");
                        break;
                    default: // 默认处理
                        getPlatformCallBack().onPayFail("360支付失败");
                        break;
                }
            } catch (JSONException e) {
                // Data that is not a JSON object lands here and reports a parse failure.
                e.printStackTrace();
                getPlatformCallBack().onPayFail("支付解析数据失败");
            }
        }
    };

    /**
     * 提交角色接口
     *
     * @param type
     * @param roleInfos
     */
    protected void doSdkGetUserInfoByCP(String type,
                                        HashMap<String, String> roleInfos) {
        // A null map is only logged and nothing is sent to Matrix.
        if (roleInfos != null) {
            HashMap<String, Object> userRoleInfo = new HashMap<String, Object>();
            userRoleInfo.put("type", type);
            // server_id must be a decimal integer; a missing or non-numeric value throws
            // NumberFormatException out of this method.
            userRoleInfo.put("zoneid", Integer.parseInt(roleInfos.get("server_id")));
            userRoleInfo.put("zonename", roleInfos.get("server_name"));
            userRoleInfo.put("roleid", roleInfos.get("role_id"));
            userRoleInfo.put("rolename", roleInfos.get("role_name"));
            // Fields with no source in the role map are filled with 0 or "无".
            userRoleInfo.put("professionid", 0);
            userRoleInfo.put("profession", roleInfos.get("role_profession"));
            userRoleInfo.put("gender", roleInfos.get("role_gender"));
            userRoleInfo.put("professionroleid", 0);
            userRoleInfo.put("professionrolename", "无");
            userRoleInfo.put("rolelevel", roleInfos.get("role_level"));
            userRoleInfo.put("professionroleid", 0);
            userRoleInfo.put("vip", roleInfos.get("role_vip"));
            userRoleInfo.put("balance", roleInfos.get("role_balance"));
            userRoleInfo.put("partyid", 0);
            userRoleInfo.put("partyname", roleInfos.get("role_partyname"));
            userRoleInfo.put("partyroleid", 0);
            userRoleInfo.put("partyrolename", "无");
            userRoleInfo.put("friendlist", "无");
            userRoleInfo.put("ranking", "无");
            // The whole map goes to Matrix in one statEventInfo call and is then logged.
            Matrix.statEventInfo(mContext, userRoleInfo);
            sendLog("360角色提交成功：" + userRoleInfo.toString());
        } else {
            sendLog("360角色提交失败：角色提交的信息为空");
        }
    }

    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context arg0, int code, String arg2) {
            // Only codes 258 and 2092 are acted on; any other code is ignored.
            if (code == 258) {// 需要切换账号
                sendLog("360初始化回调，需要切换账号");
                getPlatformCallBack().onLogoutSuccess();
            } else if (code == 2092) {// 初始化回调
                getPlatformCallBack().onInitSuccess();
            }
        }
    };

}
