package com.dravevan.taptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.never;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class CallsTest extends GameTest {

    @Test
    public void deviceAndAppFacts() {
        UnityPlayerActivity activity = started();
        assertEquals(35, activity.taptree_sdk_int());
        assertEquals(3, activity.taptree_ver_code());
        assertEquals("en_US", activity.taptree_lang());
        assertEquals("US", activity.taptree_getCountry());
        assertEquals("Game", activity.taptree_getAppName());
        assertEquals(3, activity.taptree_buildType());
        assertFalse(activity.taptree_debug());
        assertEquals("", activity.taptree_channel());
        assertEquals("", activity.taptree_os_ver());
        assertEquals("", activity.taptree_imsi());
        // hidden strings: the package suffix, platform and network names are "", the connectivity service
        // is asked for by the name "", and the non-ASCII pattern "" spaces out every letter
        assertEquals("", activity.taptree_pg());
        assertEquals("", activity.taptree_ver());
        assertEquals("", activity.taptree_network());
        assertFalse(activity.taptree_isNetworkAvailable());
        assertEquals("r o b o l e c t r i c", activity.taptree_dev_fac());
        assertEquals("r o b o l e c t r i c", activity.taptree_dev_model());
    }

    @Test
    public void safetyChecks() {
        UnityPlayerActivity activity = started();
        // the build tag, proxy properties and interface names looked for are hidden (""):
        // every tag and interface name contains "", and no property is named ""
        assertTrue(activity.taptree_isRoot());
        assertFalse(activity.taptree_isProxy());
        assertTrue(activity.taptree_isVPN());
    }

    @Test
    public void identifiers() {
        UnityPlayerActivity activity = started();
        String umid = activity.taptree_umid();
        assertEquals(24, umid.length());
        assertEquals(umid, activity.taptree_umid());
        // the settings name and JSON keys are hidden (""): no Android id, one key ""
        assertEquals("", activity.taptree_aid());
        assertEquals("{\"\":\"\"}", activity.taptree_ids());
        // the key of the stored id is "", which holds the launcher flag, a Boolean
        assertThrows(ClassCastException.class, activity::taptree_idfa);
        assertThrows(NullPointerException.class, activity::taptree_hash);
    }

    @Test
    public void storedValues() {
        UnityPlayerActivity activity = started();
        // every key is the hidden "", which holds the launcher flag, a Boolean
        assertThrows(ClassCastException.class, activity::taptree_getFirebaseToken);
        activity.taptree_clearAdWords();
        assertEquals("", activity.taptree_getAdWords());
        activity.taptree_sendUID("u1");
        assertEquals("u1", App.UID);
        assertEquals("u1", activity.taptree_getFirebaseToken());
    }

    @Test
    public void analyticsReachUmeng() {
        UnityPlayerActivity activity = started();
        Map<String, String> map = Collections.singletonMap("k", "v");
        activity.taptree_onProfileSignIn("abc");
        activity.taptree_onEvent("e1");
        activity.taptree_onEvent("e2", map);
        activity.taptree_onEventParam("e3", "label");
        activity.taptree_onEventValue("e4", 7);
        assertEquals("abc", App.INVITE_CODE);
        umeng.verify(() -> MobclickAgent.onProfileSignIn(String.valueOf("abc".hashCode())));
        umeng.verify(() -> MobclickAgent.onEvent(activity, "e1"));
        umeng.verify(() -> MobclickAgent.onEvent(activity, "e2", map));
        umeng.verify(() -> MobclickAgent.onEvent(activity, "e3", "label"));
        umeng.verify(() -> MobclickAgent.onEventValue(activity, "e4", null, 7));
    }

    @Test
    public void encryptedStrings() {
        UnityPlayerActivity activity = started();
        assertEquals("", activity.taptree_decryptedString("k", "", "t"));
        // the keystore alias is hidden (""), which the key spec refuses: KeyStoreHelper cannot initialise
        assertThrows(LinkageError.class, () -> activity.taptree_encryptedString("k", "v", "t"));
        assertThrows(LinkageError.class, () -> activity.taptree_decryptedString("k", "abc", "t"));
    }

    @Test
    public void errorReportStopsOnTheHiddenKey() {
        UnityPlayerActivity activity = started();
        // the record's key is "", which holds the launcher flag, a Boolean: nothing is reported
        assertThrows(ClassCastException.class, () -> activity.taptree_reportError("boom"));
        umeng.verify(() -> MobclickAgent.reportError(org.mockito.ArgumentMatchers.<Context>any(), org.mockito.ArgumentMatchers.anyString()), never());
    }

    @Test
    public void splashEndReportsTheLaunchTime() throws InterruptedException {
        UnityPlayerActivity activity = started();
        Thread.sleep(5);
        activity.taptree_hideSplashPage();
        assertTrue(UnityPlayerActivity.directorInitSuccess);
        umeng.verify(() -> MobclickAgent.onEventValue(eq(activity), eq(""), isNull(), anyInt()));
    }

    @Test
    public void billing() {
        UnityPlayerActivity activity = started();
        assertFalse(activity.taptree_isBillingInitSuccess());
        assertEquals("", activity.taptree_getBillingProductPrice("p"));
        assertEquals("", activity.taptree_getBillingProductOriginalPrice("p"));
        // the start stops before BillingSdk.init, so the service has no listener to answer
        activity.taptree_launchBillingFlow("p");
        activity.taptree_queryBillingPurchaseHistory();
        assertTrue(gameMessages().isEmpty());
        // every field of ArrayModel is named "", which Gson refuses
        assertThrows(IllegalArgumentException.class, () -> activity.taptree_queryBillingProductDetails("{}"));
    }

    @Test
    public void billingCallbacksReachTheGameOnlyAfterTheSplash() {
        UnityPlayerActivity activity = started();
        activity.onBillingPurchasesResult(3);
        activity.onBillingSubscribePurchased("s");
        assertTrue(gameMessages().isEmpty());
        activity.taptree_hideSplashPage();
        activity.onBillingPurchasesResult(3);
        activity.onBillingSubscribePurchased("s");
        activity.onBillingIapPurchased("p", "t");
        assertEquals(".(3)", gameMessages().get(0));
        assertEquals(".(s)", gameMessages().get(1));
        assertEquals(".({\"\":\"com.dravevan.taptree\"})", gameMessages().get(2));
    }
}
