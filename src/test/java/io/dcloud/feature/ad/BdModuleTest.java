/*
 * Tests the Baidu flows of ADBDModule under Robolectric, with Host as the recording listener. They
 * cover template ad loading and failure, lookup by __id, rendering in an AdFlowView with its
 * reports, the reward video, the interstitial, the splash handler and the personalised-ad switch.
 * Each test gets a fresh activity from Host.activity, which also puts the app ids into the
 * manifest meta-data and the host ids into SP, so reports show bd-app, host-app and host-adid. SDK
 * answers arrive when the main looper is idled, and reports, which run on the thread pool, are
 * waited for through Host.awaitLog.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import io.dcloud.feature.ad.bd.ADBDFlowView;
import io.dcloud.feature.ad.bd.ADBDModule;
import io.dcloud.feature.ad.bd.ADBDRewardModule;
import io.dcloud.feature.ad.bd.ADBdHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BdModuleTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with its own module and an
     * empty host.calls.
     */
    private final IADBaseModule module = new ADBDModule();
    private final Host host = new Host();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Host.activity();
    }

    /**
     * Loads one ad with the given options and returns the entry found by the __id of the first ad
     * the host received. The load must succeed, or host.ads stays null.
     */
    private IAdEntry loadAd(JSONObject options) throws Exception {
        module.getADs(activity, "bd-slot", "dc-slot", 1, "", "", options, host);
        Host.idle(0);
        return module.findADs(host.ads.getJSONObject(0));
    }

    @Test
    public void getADsLoadsTemplateAds() throws Exception {
        module.getADs(activity, "bd-slot", "dc-slot", 1, "", "", null, host);
        // Before any SDK answer, the module tells the host the app id from the manifest, the slot,
        // the provider, tid 78 and the load start, in that order.
        assertEquals(List.of("setAppid bd-app", "setAdpid bd-slot", "setProvider bd", "setTid 78", "setStartLoadTime"), host.calls);
        Host.idle(0);
        // After idling, the sixth call is setSuccess and the seventh is success with the short ad
        // list.
        assertEquals("setSuccess", host.calls.get(5));
        // The __id is matched as any integer, negative ones included, because its value is not
        // fixed.
        assertTrue(host.calls.get(6), host.calls.get(6).matches("success \\[\\{\"provider\":\"bd\",\"__id\":-?\\d+\\}\\] bd"));
    }

    @Test
    public void getADsFailsOnEmptySlotAndFailedLoad() {
        // An empty slot id fails at once with an empty error object, with no set calls before it.
        module.getADs(activity, "", "dc-slot", 1, "", "", null, host);
        assertEquals(List.of("fail {} bd"), host.calls);
        host.calls.clear();
        // Makes the next SDK load fail, which here gives code -1 and the message "no ad".
        StandIn.failNextLoad();
        module.getADs(activity, "bd-slot", "dc-slot", 1, "", "", null, host);
        Host.idle(0);
        // The five set calls come first, so the failure shows at indexes 5 and 6: setFail, then
        // fail with the code and message.
        assertEquals(List.of("setFail -1 no ad", "fail {\"code\":-1,\"message\":\"no ad\"} bd"), host.calls.subList(5, 7));
    }

    @Test
    public void findsLoadedAdById() throws Exception {
        IAdEntry entry = loadAd(null);
        int id = host.ads.getJSONObject(0).getInt("__id");
        assertEquals(id, entry.get__id());
        // The static lookup returns the same entry object that findADs found.
        assertSame(entry, ADBDModule.getNativeUnifiedADDataById(id));
        Map map = module.findAdpIdMap(host.ads.getJSONObject(0));
        // findAdpIdMap maps adid_ad to the provider slot and adid_dcloud to the DCloud slot.
        assertEquals("bd-slot", map.get("adid_ad"));
        assertEquals("dc-slot", map.get("adid_dcloud"));
        // An unknown __id, and JSON with no __id at all, give null from every lookup.
        JSONObject unknown = new JSONObject().put("__id", id + 1);
        assertNull(module.findADs(unknown));
        assertNull(ADBDModule.getNativeUnifiedADDataById(id + 1));
        assertNull(module.findAdpIdMap(unknown));
        assertNull(module.findADs(new JSONObject()));
        assertNull(module.findAdpIdMap(new JSONObject()));
    }

    @Test
    public void rendersInFlowViewAndReportsEvents() throws Exception {
        IAdEntry entry = loadAd(new JSONObject().put("ext", "e1"));
        AdFlowView flowView = Host.flowView(activity);
        // mInnerTop becomes the ad view's top margin. While mInnerWidth is left unset, the view
        // matches the parent's width.
        flowView.mInnerTop = 5;
        IADFlowView adView = module.createADFlowView(flowView, "bd-slot", "dc-slot");
        adView.renderBind(entry);
        Host.idle(0);
        View view = flowView.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(5, params.topMargin);
        // The first number in the rendering log is the result, 0 on success and -1 on failure,
        // followed by the width and height.
        assertTrue(Host.logged("AdFlowView", "rendering 0 "));
        // The show report for a template ad uses tid 78 with type 40, and the "ext" option appears
        // as ext={ext=e1}.
        Host.awaitLog("PointTime", "tid=78 type=40 appid=host-app adid=host-adid mediaId=bd-app adpid=bd-slot dcloudAdpid=dc-slot ext={ext=e1}");
        adView.setStyle(new JSONObject(), false);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);

        // Once mInnerWidth and mInnerLeft are set, setStyle sizes the existing view to them
        // instead of adding another child.
        flowView.mInnerWidth = 200;
        flowView.mInnerLeft = 7;
        adView.setStyle(new JSONObject(), false);
        params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(7, params.leftMargin);
        assertEquals(1, flowView.getChildCount());

        // A click is logged by the flow view and reported as type 41. A long click leads to a
        // dislike.
        view.performClick();
        assertTrue(Host.logged("AdFlowView", "clicked"));
        Host.awaitLog("PointTime", "tid=78 type=41");
        view.performLongClick();
        assertTrue(Host.logged("AdFlowView", "dislike "));

        ((ADBDFlowView) adView).onAdRenderFail(null, "render failed", 1);
        assertTrue(Host.logged("AdFlowView", "rendering -1 0 0"));
    }

    @Test
    public void rewardVideoLoadsAndShows() throws Exception {
        // The "_ext_" value given to getReward appears in this reward's reports as ext={ext=x}.
        IRewardModule reward = module.getReward("bd-slot", new JSONObject().put("_ext_", "x"), activity);
        reward.loadReward("bd-slot", "dc-slot", null, host);
        Host.idle(0);
        assertEquals(List.of("load"), host.calls);
        reward.showReward();
        Host.idle(0);
        // Reward video reports use tid 88, and showing raises the show count for dc-slot under bd
        // to 1.
        Host.awaitLog("PointTime", "tid=88 type=40 appid=host-app adid=host-adid mediaId=bd-app adpid=bd-slot dcloudAdpid=dc-slot ext={ext=x}");
        assertTrue(Host.logged("AdSplashUtil", "shows dc-slot bd 1"));
        Host.clickShownAd(activity);
        Host.awaitLog("PointTime", "tid=88 type=41");
        Host.idle(1000);
        // After the click and playback, the host hears click, the verify data with isValid true,
        // and close true.
        assertEquals(List.of("load", "click", "verify {'provider':'bd','isValid':true}", "close true"), host.calls);
        JSONObject result = reward.getResult();
        assertEquals("bd-app", result.getString("mediaId"));
        assertEquals("bd-slot", result.getString("slotId"));
        assertEquals("bd", result.getString("provider"));
        assertEquals(1, result.getInt("ret"));
        assertEquals(88, result.getInt("tid"));
        assertTrue(result.has("time"));
    }

    @Test
    public void rewardVideoErrors() throws Exception {
        // An empty slot id fails at once with isShow false.
        IRewardModule reward = module.getReward("", null, activity);
        reward.loadReward("", "dc-slot", null, host);
        assertEquals(List.of("error -9999 The ad slot id is empty false"), host.calls);
        StandIn.failNextLoad();
        reward.loadReward("bd-slot", "dc-slot", null, host);
        Host.idle(0);
        // The reward path reports the failed load with code Integer.MIN_VALUE and the SDK message,
        // with isShow false.
        assertEquals("error " + Integer.MIN_VALUE + " no ad false", host.calls.get(1));
        JSONObject result = reward.getResult();
        assertEquals(0, result.getInt("ret"));
        assertEquals("no ad", result.getJSONObject("errMsg").getString("msg"));
        // After destroyReward, showReward asks for a new load, with isShow true.
        reward.destroyReward();
        reward.showReward();
        assertEquals("error -9999 Load the ad first true", host.calls.get(2));
    }

    @Test
    public void rewardIsNotGrantedWhenVerificationFails() {
        ADBDRewardModule reward = (ADBDRewardModule) module.getReward("bd-slot", null, activity);
        reward.loadReward("bd-slot", "dc-slot", null, host);
        // The callbacks are driven by hand: a failed verification gives isValid false, and closing
        // at 0.5 then gives close false.
        reward.onRewardVerify(false);
        reward.onAdClose(0.5f);
        assertEquals(List.of("verify {'provider':'bd','isValid':false}", "close false"), host.calls);
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        IRewardModule interstitial = module.getInterstitialAd("bd-slot", null, activity);
        interstitial.loadReward("bd-slot", "dc-inter", null, host);
        Host.idle(0);
        interstitial.showReward();
        Host.idle(0);
        // Interstitial reports use tid 127, with type 40 on show.
        Host.awaitLog("PointTime", "tid=127 type=40 appid=host-app adid=host-adid mediaId=bd-app adpid=bd-slot");
        assertTrue(Host.logged("AdSplashUtil", "shows dc-inter bd 1"));
        Host.clickShownAd(activity);
        Host.awaitLog("PointTime", "tid=127 type=41");
        Host.idle(1000);
        // The interstitial closes with false, because it grants no reward.
        assertEquals(List.of("load", "click", "close false"), host.calls);
        JSONObject result = interstitial.getResult();
        assertEquals("bd", result.getString("provider"));
        assertEquals(1, result.getInt("ret"));
        assertEquals(127, result.getInt("tid"));
    }

    @Test
    public void interstitialIsUnavailableUntilLoaded() {
        IRewardModule interstitial = module.getInterstitialAd("bd-slot", null, activity);
        interstitial.loadReward("bd-slot", "dc-slot", null, host);
        // Without idling, the SDK has not answered, so the ad exists but is not ready. After
        // destroyReward there is no ad, so the error asks for a load.
        interstitial.showReward();
        interstitial.destroyReward();
        interstitial.showReward();
        assertEquals(List.of("error -9999 The ad is not ready yet true", "error -9999 Load the ad first true"), host.calls);
    }

    @Test
    public void pullSplashGivesBaiduHandler() {
        assertTrue(module.pullSplash() instanceof ADBdHandler);
    }

    @Test
    public void setPersonalizedAdReachesSdk() {
        module.setPersonalizedAd(false, activity);
        // Disallowing personalised ads turns on the SDK's limit flag.
        assertTrue(MobadsPermissionSettings.getLimitPersonalAds());
    }
}
