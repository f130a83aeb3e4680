/*
 * Hosts the Unity game on Android and bridges it to platform services, analytics and billing.
 * onCreate runs setup in a fixed order: launch analytics and a start-up timer, global init,
 * push-intent logging, a network callback that forwards strings to Unity, a loading overlay with a
 * timed fallback, an OS-architecture event, and finally BillingSdk with this activity as the
 * listener. Lifecycle overrides forward each transition to Unity through unityOnLifecycle and to
 * MobclickAgent. Unity calls the taptree_ methods to read device info, log events, open apps or
 * URLs, encrypt strings and drive purchases, with UI work posted via runOnUiThread. Billing
 * callbacks reach Unity through the static UnitySendMessage, which drops messages until
 * taptree_hideSplashPage sets directorInitSuccess.
 */
package com.dravevan.taptree;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.appsflyer.billing.BillingConstants;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import strings.StringDecoder;
import app.listener.StringCallback;
import app.config.AppGlobals;
import app.crypto.EncryptedPrefs;
import app.event.EventReporter;
import app.device2.AnalyticsEvents;
import app.device2.DeviceUtils;
import app.device2.VibrationUtils;
import app.model.ArrayModel;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UnityPlayerActivity extends com.mopub.UnityPlayerActivity implements BillingListener {
    /**
     * Tag for every Log call in this class except the two encryption error logs, which pass their
     * own decoded tag.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean isShowingBanner = false;
    /**
     * Static gate read by the static UnitySendMessage; only taptree_hideSplashPage sets it true
     * and the shown code never resets it, so it stays true for the rest of the process, across
     * activity recreation.
     */
    public static boolean directorInitSuccess = false;

    /**
     * Created in initNetWork; onDestroy unregisters it only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        super.onCreate(savedInstanceState);

        // Runs before AppGlobals.init and reads only a persisted flag, so it depends on nothing
        // initialised below.
        calculateLauncherPage();
        // Starts a timer that taptree_hideSplashPage ends with EventReporter.endTiming, timing the
        // span until Unity reports it is ready.
        EventReporter.startTiming(this, StringDecoder.decode(new byte[]{}, ""));

        // Has to precede initNetWork, which installs a listener on AppGlobals.
        AppGlobals.init(this);

        initLogin();

        initAccountCheck();

        //解析推送消息内容
        receiverPushMessage(getIntent());

        //初始化网络请求
        initNetWork();


        // Restores the UID that taptree_sendUID persisted in an earlier session, or "" when none
        // has been stored yet.
        App.UID = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");

        //初始化广告
        initAd();

        //加载loading
        LoadingOverlay.getInstance().showLoading(this, mUnityPlayer);
        // Fallback hide after 10000 ms (10 s) in case Unity never calls taptree_hideSplashPage;
        // whichever runs first hides the overlay, and the other calls hideLoading again.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingOverlay.getInstance().hideLoading();
            }
        }, 10000);

        // 记录是否为64位
        statisticsOsArch();

        //初始化fb 打点
        initFBEvent();

        // Writes 0 under a persisted integer key on every creation of this activity.
        DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), 0);

        // Runs last, passing this activity as BillingListener, so purchase results come back to
        // the onBilling* methods at the end of the class.
        BillingSdk.init(this, this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer intent; the payload is then
        // handled exactly as in onCreate.
        setIntent(intent);
        receiverPushMessage(intent);

    }

    /**
     * 记录是否为64位
     */
    private void statisticsOsArch() {
        // osType starts as a default label and is replaced when the device reports at least one
        // 64-bit ABI (SUPPORTED_64_BIT_ABIS exists only from API 21); any exception selects a
        // third label instead.
        String osType = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                if (abis.length > 0) {
                    osType = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception ex) {
            osType = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            // The model is appended with no separator, so the event value is the label immediately
            // followed by Build.MODEL.
            osType += "" + Build.MODEL;
        }
        AnalyticsEvents.onEvent(this, StringDecoder.decode(new byte[]{}, ""), osType);
    }

    /**
     * 处理push消息
     *
     * @param intent
     */
    private void receiverPushMessage(Intent intent) {
        // The push payload is read from an intent extra and only logged; a missing extra gives
        // null and logs nothing.
        String messageContent = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (messageContent != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + messageContent);
        }
    }

    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);

        // Every string AppGlobals delivers is forwarded to one fixed Unity object and method,
        // whether or not directorInitSuccess is set.
        AppGlobals.setListener(new StringCallback() {
            @Override
            public void onValueReceived(String key) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), key);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is told about destruction before super.onDestroy runs; billing is released after
        // the receiver is unregistered.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        super.onDestroy();
        if (this.networkChangedReceiver != null) {
            this.unregisterReceiver(networkChangedReceiver);
        }

        BillingSdk.onDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));//暂停事件上报
        MobclickAgent.onPause(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));//恢复事件上报
        MobclickAgent.onResume(this);

        // Counts a foreground open at most once per set of its persisted flag; see
        // calculateOnResume.
        calculateOnResume();

        // When the share cooldown has elapsed, Unity is notified and ShareUtils.recycle is called
        // right after the message is sent.
        if (ShareUtils.isCooldownElapsed()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareUtils.isCooldownElapsed()));
            ShareUtils.recycle();
        }
        BillingSdk.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));//停止事件上报
    }

    /**
     * 计算launcher页面的访问次数
     */
    public void calculateLauncherPage() {
        // The flag defaults to true when absent, so the first launch sends one event and commits
        // false, and every later launch takes the else branch and sends a different event.
        boolean isRetentionTimes = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true);
        if (isRetentionTimes) {
            AnalyticsEvents.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else {
            AnalyticsEvents.onEvent(this, StringDecoder.decode(new byte[]{}, ""));

        }
    }

    /**
     * 从后台切换到前台，统计一次打开次数
     */
    public void calculateOnResume() {
        // The flag defaults to true, and the event fires once and commits false; it fires again
        // only after other code sets the flag true.
        boolean afterLaunchInBackground = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true);
        if (afterLaunchInBackground) {
            AnalyticsEvents.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    /**
     * notify unity  activity lifecycle transitions
     *
     * @param params
     */
    public void unityOnLifecycle(String params) {
        // All lifecycle notices go to the same Unity object and method and differ only in params;
        // unlike the static UnitySendMessage, this is not gated by directorInitSuccess.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void initLogin() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 初始化广告
     */
    private void initAd() {

    }

    /**
     * 初始化fb事件监听
     */
    private void initFBEvent() {
    }


    /**************************************** unity call  java start ******************************************************/

    //check network
    public boolean taptree_isNetworkAvailable() {
        // Calls app.device2.AppHelper, a different class from the same-package AppHelper that the
        // other bridge methods resolve to.
        return app.device2.AppHelper.isNetworkAvailable(this);
    }

    // 获取应用版本号
    public int taptree_ver_code() {
        return AppHelper.getVersionCode();
    }


    /**
     * Returns a base label, and appends a suffix when BillingConstants reports the running package
     * as a billing-test package.
     */
    public String taptree_pg() {
        String pn = StringDecoder.decode(new byte[]{}, "");
        if (BillingConstants.isBillingTestPackName(this)) {
            pn += StringDecoder.decode(new byte[]{}, "");
        }
        return pn;
    }

    //Is debug enable?
    public boolean taptree_debug() {
        return AppHelper.isDebugEnabled();
    }

    //Get device locale language
    public String taptree_lang() {
        return AppHelper.getLocaleString();
    }

    //app platform
    public String taptree_ver() {
        // getPlatformName is called twice, once for the error-level log and again for the return
        // value.
        Log.e(TAG, AppHelper.getPlatformName());
        return AppHelper.getPlatformName();
    }

    //Get device manufacture name
    public String taptree_dev_fac() {
        return AppHelper.getManufacturer();
    }

    //Return the specific android app channel name
    public String taptree_channel() {
        return AppHelper.getChannel();
    }

    //SDK_INT
    public int taptree_sdk_int() {
        return AppHelper.getSdkVersion();
    }

    // Get device model
    public String taptree_dev_model() {
        return AppHelper.getModel();
    }

    // Get Network info
    public String taptree_network() {
        return AppHelper.getNetworkType();
    }

    // Is root
    public boolean taptree_isRoot() {
        return AppHelper.isRoot();
    }

    // Get os version
    public String taptree_os_ver() {
        return AppHelper.getOsVersion();
    }


    // Is proxy
    public boolean taptree_isProxy() {
        return AppHelper.isProxy();
    }

    // Is VPN
    public boolean taptree_isVPN() {
        return AppHelper.isVPN();
    }

    // Get umid
    public String taptree_umid() {
        return AppHelper.getUtdid();
    }


    // Get aid
    public String taptree_aid() {
        return AppHelper.getAndroidId();
    }

    // Get cert hash
    public String taptree_hash() {
        return AppHelper.getSigningCertHash();
    }

    // Get country
    public String taptree_getCountry() {
        // Locale.getCountry returns "" when the default locale has no region.
        return Locale.getDefault().getCountry();
    }

    // Get Firebase registration token
    public String taptree_getFirebaseToken() {
        // Returns a value stored elsewhere under a decoded key, or "" if nothing was stored.
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    //get adwords
    public String taptree_getAdWords() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }


    //clear adwords
    public void taptree_clearAdWords() {
        // Clearing writes "" instead of removing the key, so taptree_getAdWords cannot tell a
        // cleared value from one that was never set.
        DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    //Send feedback
    public void taptree_feedback(final String message) {
        // The feedback email is built on the UI thread and includes the invite code that
        // taptree_onProfileSignIn stored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.sendFeedbackEmail(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, message);
            }
        });
    }

    //copy
    public void taptree_copy(String text, String label) {
        AppHelper.copyToClipboard(text, label);
    }

    //share
    public void taptree_share(String json) {
        AppHelper.shareFromJson(json);
    }

    //show toast
    public void taptree_toast(String text) {
        AppHelper.showToast(text);
    }

    //login
    public void taptree_onProfileSignIn(String string) {
        // The raw string is kept as the invite code, while the sign-in ID sent is its decimal
        // hashCode; for example, "a" is sent as "97". A null argument throws NullPointerException
        // at hashCode.
        App.INVITE_CODE = string;
        MobclickAgent.onProfileSignIn(String.valueOf(string.hashCode()));
    }

    //e
    public void taptree_onEvent(String eventId) {
        AnalyticsEvents.onEvent(this, eventId);
    }

    //ev
    public void taptree_onEventParam(String eventId, String label) {
        AnalyticsEvents.onEvent(this, eventId, label);
    }

    //u
    public void taptree_onEvent(String eventId, Map<String, String> map) {
        AnalyticsEvents.onEvent(this, eventId, map);
    }

    //uv
    public void taptree_onEventValue(String eventId, int value) {
        // The event is logged with a null label alongside the numeric value.
        AnalyticsEvents.onEventValue(this, eventId, null, value);
    }


    //Open app in google play
    public void taptree_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openPackage(getPackageName());
            }
        });
    }

    //Update app callback
    public void taptree_updateApp(final String callbackUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.launchAppOrUrl(callbackUrl);
            }
        });
    }

    //Rate star
    public void taptree_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openPackage(getPackageName());
            }
        });
    }


    public void taptree_setAdLimitConfig(final String callbackUrl) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + callbackUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 设置插屏广告播放间隔
     */
    public void taptree_setIntstitlAdInterval(int time) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + time);
    }

    /**
     * 插屏广告是否已缓存
     */
    public boolean taptree_isPreLoadIntersititialAd(String pointKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pointKey);

        return false;
    }

    /**
     * 拉取插屏广告
     */
    public void taptree_showInterstitialAd(String pointKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + pointKey);
    }

    /**
     * 设置视频广告播放规则
     */
    public void taptree_setAdConfig(String json) {
    }

    /**
     * 切换广告设置文件
     */
    public void resetAdConfig() {
    }


    /**
     * 预先加载视频广告
     */
    public void taptree_preLoadVideoAd(String pointKey) {
    }

    /**
     * 预先加载插屏广告
     */
    public void taptree_preLoadInterstitialAd(String pointKey) {
    }

    /**
     * 视频广告是否已缓存
     */
    public boolean taptree_isPreLoadVideoAdSuccess(String pointKey) {
        return false;
    }

    /**
     * 拉取视频广告
     */
    public void taptree_showVideoAd(String pointKey) {

    }

    /**
     * 显示Banner广告
     */
    public void taptree_showBannerAdView() {
    }

    /**
     * 隐藏Banner广告
     */
    public void taptree_hideBannerAdView() {
    }

    public void taptree_onFBEvent(String eventName) {
    }

    public void taptree_onFBEvent(String eventName, double revenue) {
    }

    public void taptree_onFBEvent(String eventName, String param) {
    }

    public void taptree_onFBEvent(String eventName, double revenue, String param) {
    }

    public void taptree_directorInitSuccess() {
    }

    //Send UID
    public void taptree_sendUID(String uid) {
        // App.UID, the persisted copy read back in onCreate, and BillingSdk.onLoginSuccess are
        // updated in this order on the UI thread, so billing learns of the login only after both
        // stores hold the new UID.
        runOnUiThread(() -> {
            App.UID = uid;
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), uid);
            BillingSdk.onLoginSuccess(uid);
        });
    }

    //auth facebook
    public void taptree_facebookLogin() {

    }

    //auth google
    public void taptree_googleLogin() {

    }

    //auth accountkit
    public void taptree_accountKitTokenCheck(String token) {

    }

    public void taptree_firebaseSignOut() {

    }

    public boolean taptree_firebaseIsLogin() {
        return false;
    }

    public String taptree_imsi() {
        return "";
    }

    public void taptree_hideSplashPage() {
        // The flag is set on the calling thread before any UI work is posted, so the static
        // UnitySendMessage is enabled at once; the UI thread then ends the start-up timer and
        // hides the overlay.
        directorInitSuccess = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventReporter.endTiming(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LoadingOverlay.getInstance().hideLoading();
            }
        });
    }

    //set the level of player's current played
    public void taptree_setPlayerLevel(int level) {
    }

    //start
    public void taptree_startLevel(String levelId) {

    }

    //finish
    public void taptree_finishLevel(String levelId) {

    }

    //failed
    public void taptree_failLevel(String levelId) {

    }

    /**
     * Unity 购买二级按钮
     */
    public void taptree_clickSubscribeBtn(String productId) {
        runOnUiThread(() -> {
        });
    }

    /**
     * Unity 购买二级按钮
     */
    public void taptree_clickInAppBtn(String productId) {
        runOnUiThread(() -> {
        });
    }

    public void taptree_queryPurchaseHistory() {
        runOnUiThread(() -> {
        });
    }

    /**
     * Open app in google play
     *
     * @param packageName package name
     */
    public void taptree_openAppInGooglePlayByPg(String packageName) {
        // Opening another package starts an activity, so it is posted to the UI thread.
        runOnUiThread(() -> {
            AppHelper.openPackage(packageName);
        });
    }

    public void taptree_openFyber() {
    }

    public void taptree_openTayjor() {
    }

    public void taptree_openIronsource() {
    }

    /**
     * Open web page
     *
     * @param url web page address
     */
    public void taptree_openWebPage(String url) {
        runOnUiThread(() -> {
            AppHelper.openUrl(url);
        });
    }

    /**
     * check app whether installed
     *
     * @param packageName package name
     */
    public boolean taptree_checkAppInstalled(String packageName) {
        return AppHelper.isAppInstalled(packageName);
    }

    /**
     * open app
     *
     * @param packageName app package name
     */
    public void taptree_openApp(String packageName) {
        runOnUiThread(() -> {
            AppHelper.openApp(packageName);
        });
    }

    public void taptree_vibrate(long milliseconds, int amplitude) {
        // Each call starts its own background thread for the vibration, while taptree_virateCancel
        // cancels on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void taptree_virateCancel() {
        runOnUiThread(() -> {
            VibrationUtils.cancelVibration(this);
        });
    }


    /**
     * Encrypted the string that want to save
     */
    public String taptree_encryptedString(String key, String value, String yourTag) {
        // Returns "" on API levels below 23 (M), and also when encryption throws. With a non-empty
        // tag, value, a decoded separator and the tag are joined before encryption; for example,
        // value "100" with tag "coins" encrypts "100"+separator+"coins". key is used only in the
        // error reports.
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String customSpace = yourTag;
                if (!TextUtils.isEmpty(customSpace)) {
                    customSpace = value + StringDecoder.decode(new byte[]{}, "") + customSpace;
                } else {
                    customSpace = value;
                }
                result = EncryptedPrefs.getInstance(App.instance).encrypt(customSpace, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * decrypted string that got save
     */
    public String taptree_decryptedString(String key, String value, String tag) {
        String result = "";
        // An empty or null value returns "" before any decryption is attempted.
        if (TextUtils.isEmpty(value)) return result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                value = EncryptedPrefs.getInstance(App.instance).decrypt(value, null);
                String customSpace = tag;
                if (!TextUtils.isEmpty(customSpace) && !TextUtils.isEmpty(value)) {
                    // With a non-empty tag, the decrypted text must end with separator+tag,
                    // otherwise "" is returned, so text encrypted under another tag is rejected;
                    // lastIndexOf then strips that suffix. An empty tag returns the decrypted text
                    // unchanged, suffix included.
                    if (!value.endsWith(StringDecoder.decode(new byte[]{}, "") + customSpace)) {
                        return result;
                    }
                    value = value.substring(0, value.lastIndexOf(StringDecoder.decode(new byte[]{}, "") + customSpace));
                }

                result = value;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * get ids
     */
    public String taptree_ids() {
        return AppHelper.getTrackingIdsJson();
    }

    /**
     * get idfa
     */
    public String taptree_idfa() {
        return AppHelper.getStoredKeyWithRetry();
    }

    /**
     * get app name
     */
    public String taptree_getAppName() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            // labelRes is the label's resource id; when the label is a literal string it is 0,
            // getString throws Resources.NotFoundException, and the catch returns "".
            int labelRid = packageInfo.applicationInfo.labelRes;
            return getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * build type
     */
    public int taptree_buildType() {
        // Maps the two AppHelper checks to a code: 3 if disabled, otherwise 1 when the flag is set
        // and 2 when it is not.
        if (AppHelper.isDisabled()) {
            return 3;
        }
        return AppHelper.isFlagSet() ? 1 : 2;
    }

    /**
     * Reports an error only if it differs from the last one reported for this version.
     */
    public void taptree_reportError(String exception) {
        int versionCode = AppHelper.getVersionCode();

        // Deduplication key: the version code and message are joined, then hashed; for example,
        // version 12 with "NPE" hashes "12NPE". Only the last reported hash is stored, so a
        // repeated error is sent once per version, but alternating errors A, B, A are each sent.
        // Colliding hashes would suppress a report.
        int exceptionCode = (versionCode + exception).hashCode();

        int exceptionRecord = DeviceUtils.getByKey(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), 0);
        if (exceptionCode != exceptionRecord) {
            MobclickAgent.reportError(UnityPlayerActivity.this, exception);
            DeviceUtils.putAndCommitKey(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), exceptionCode);
        }
    }

    public static void UnitySendMessage(String MethodName, String Content) {
        if (directorInitSuccess) {
            // Messages sent before taptree_hideSplashPage are dropped, not queued, and every
            // billing callback below goes through this gate.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), MethodName, Content);
        }
    }


    @Override
    public void onBillingQueryItemDetailsFinished() {
    }


    /**
     * 根据商品列表查询
     */
    public void taptree_queryBillingProductDetails(String productData) {
        runOnUiThread(() -> {
            // Gson parses the JSON into ArrayModel on the UI thread, and its keys and values
            // arrays are passed to BillingSdk as two separate lists.
            ArrayModel arrayModel = App.getGson().fromJson(productData,ArrayModel.class);
            BillingSdk.queryProductDetails(arrayModel.keys,arrayModel.values);
        });

    }

    /**
     * 查询购买记录
     */
    public void taptree_queryBillingPurchaseHistory() {
        runOnUiThread(() -> {
            BillingSdk.queryPurchaseHistory();
        });
    }


    /**
     * Whether the payment function initialization is successful
     */
    public boolean taptree_isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    /**
     * 发起购买
     */
    public void taptree_launchBillingFlow(String productId) {
        runOnUiThread(() -> {
            BillingSdk.launchBillingFlow(productId);
        });
    }

    public String taptree_getBillingProductPrice(String productId) {
        // Reads the price synchronously from BillingSdk on the caller's thread.
        return BillingSdk.getProductPrice(productId);
    }

    String taptree_getBillingProductOriginalPrice(String productId) {
        return BillingSdk.getProductOriginalPrice(productId);
    }

    @Override
    public void onBillingSubscribePurchased(String result) {
        // The subscription result string is forwarded to Unity unchanged.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void onBillingIapPurchased(String productId, String trackingId) {
        // Builds a JSON record of product id, tracking id and this package name; because every put
        // runs before the send, a JSONException means no message reaches Unity.
        JSONObject record = new JSONObject();
        try {
            record.put(StringDecoder.decode(new byte[]{}, ""), productId);
            record.put(StringDecoder.decode(new byte[]{}, ""), trackingId);
            record.put(StringDecoder.decode(new byte[]{}, ""), getPackageName());

            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), record.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingPurchasesResult(int result) {
        // The integer result is sent to Unity as a decimal string.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), "" + result);
    }

}
