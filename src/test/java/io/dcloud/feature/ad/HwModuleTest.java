/*
 * Tests the Huawei flows of AdHwModule under Robolectric, with Host as the recording listener.
 * They cover native ad loading at a requested width, failures, lookup and release by __id,
 * rendering in an AdFlowView with its reports and close control, the reward ad, the interstitial,
 * and the personalised-ad switch. SDK answers arrive when the main looper is idled, and reports,
 * which run on the thread pool, are awaited in the log. The native ad is bound with bind and then
 * styled, and the flow view stays invisible until its render is done.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.NonPersonalizedAd;

import io.dcloud.feature.ad.hw.AdHwModule;
import io.dcloud.feature.ad.hw.NativeAdEntry;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HwModuleTest {
    /**
     * A new module and Host for each test, so calls start empty.
     */
    private final IADBaseModule module = new AdHwModule();
    private final Host host = new Host();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Host.activity();
    }

    @Test
    public void getADsLoadsNativeAdAtRequestedWidth() throws Exception {
        // "-1" as the width asks for the full screen width, which the request log shows as
        // screenWidthDp with a height of -2.
        module.getADs(activity, "hw-slot", "dc-slot", 1, "", "-1", null, host);
        // Native ads use tid 77.
        assertEquals(List.of("setAppid hw-app", "setAdpid hw-slot", "setProvider hw", "setTid 77", "setStartLoadTime"), host.calls);
        Host.idle(0);
        assertEquals("setSuccess", host.calls.get(5));
        assertTrue(host.calls.get(6), host.calls.get(6).matches("success \\[\\{\"provider\":\"hw\",\"__id\":-?\\d+\\}\\] hw"));
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        assertTrue(Host.logged("NativeAdLoader", "request hw-slot " + widthDp + "x-2 dp"));
        // "50%" asks for half the screen width: with a 320 dp screen the request is 160x-2 dp.
        module.getADs(activity, "hw-half", "dc-slot", 1, "", "50%", null, host);
        assertTrue(Host.logged("NativeAdLoader", "request hw-half " + widthDp / 2 + "x-2 dp"));
    }

    @Test
    public void getADsFailsOnEmptySlotAndFailedLoad() {
        // An empty slot id fails at once with an empty error object.
        module.getADs(activity, "", "dc-slot", 1, "", "-1", null, host);
        assertEquals(List.of("fail {} hw"), host.calls);
        host.calls.clear();
        StandIn.failNextLoad();
        module.getADs(activity, "hw-slot", "dc-slot", 1, "", "-1", null, host);
        Host.idle(0);
        // A failed load reports code 3 with an empty message, after the five set calls.
        assertEquals(List.of("setFail 3 ", "fail {\"code\":3,\"message\":\"\"} hw"), host.calls.subList(5, 7));
    }

    @Test
    public void findsLoadedAdById() throws Exception {
        module.getADs(activity, "hw-slot", "dc-slot", 1, "", "-1", null, host);
        Host.idle(0);
        int id = host.ads.getJSONObject(0).getInt("__id");
        IAdEntry entry = module.findADs(host.ads.getJSONObject(0));
        assertEquals(id, entry.get__id());
        // The static lookup returns the same entry object that findADs found.
        assertSame(entry, AdHwModule.getNativeUnifiedADDataById(id));
        assertNull(module.findADs(new JSONObject().put("__id", id + 1)));
        assertNull(AdHwModule.getNativeUnifiedADDataById(id + 1));
        assertNull(module.findADs(new JSONObject()));
        // releaseAdData removes the entry, so the same JSON no longer finds it.
        module.releaseAdData(host.ads.getJSONObject(0), null);
        assertNull(module.findADs(host.ads.getJSONObject(0)));
    }

    @Test
    public void rendersInFlowViewAndReportsEvents() throws Exception {
        module.getADs(activity, "hw-slot", "dc-render", 1, "", "-1", new JSONObject().put("ext", "e1"), host);
        Host.idle(0);
        IAdEntry entry = module.findADs(host.ads.getJSONObject(0));
        AdFlowView flowView = Host.flowView(activity);
        // The ad is laid out 300 wide, and the rendering log repeats that width with the view's
        // measured height.
        flowView.mInnerWidth = 300;
        IADFlowView adView = module.createADFlowView(flowView, "hw-slot", "dc-render");
        adView.bind(entry);
        adView.setStyle(new JSONObject(), false);
        // Right after bind and setStyle, the flow view is still invisible.
        assertEquals(View.INVISIBLE, flowView.getVisibility());
        View view = flowView.getChildAt(0);
        // By 200 ms the render is logged as 0 with width 300 and the view's height; by 250 ms the
        // flow view is visible.
        Host.idle(200);
        assertTrue(Host.logged("AdFlowView", "rendering 0 300 " + view.getHeight()));
        Host.idle(50);
        assertEquals(View.VISIBLE, flowView.getVisibility());
        // The show report uses tid 77 and type 40, with ext taken from the options, and the show
        // count for dc-render rises to 1.
        Host.awaitLog("PointTime", "tid=77 type=40 appid=host-app adid=host-adid mediaId=hw-app adpid=hw-slot dcloudAdpid=dc-render ext={ext=e1}");
        assertTrue(Host.logged("AdSplashUtil", "shows dc-render hw 1"));

        view.performClick();
        assertTrue(Host.logged("AdFlowView", "clicked"));
        Host.awaitLog("PointTime", "tid=77 type=41");
        // The NativeView's first child is the row built by NativeViewFactory; that row's second
        // child is the close button.
        ViewGroup content = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        // Pressing close dislikes the ad, which removes it from the flow view and logs the
        // dislike.
        content.getChildAt(1).performClick();
        assertEquals(0, flowView.getChildCount());
        assertTrue(Host.logged("AdFlowView", "dislike "));

        // An entry with no ad fails to render, logged as -1 with zero size.
        module.createADFlowView(flowView, "hw-slot", "dc-render").renderBind(new NativeAdEntry());
        assertTrue(Host.logged("AdFlowView", "rendering -1 0 0"));
    }

    @Test
    public void rewardLoadsAndShows() throws Exception {
        IRewardModule reward = module.getReward("hw-slot", null, activity);
        reward.loadReward("hw-slot", "dc-reward", null, host);
        Host.idle(0);
        reward.showReward();
        Host.idle(0);
        // Reward reports use tid 87.
        Host.awaitLog("PointTime", "tid=87 type=40 appid=host-app adid=host-adid mediaId=hw-app adpid=hw-slot dcloudAdpid=dc-reward");
        assertTrue(Host.logged("AdSplashUtil", "shows dc-reward hw 1"));
        Host.idle(1000);
        // No click is made here, so the host hears load, verify with only the provider, and close
        // true.
        assertEquals(List.of("load", "verify {'provider':'hw'}", "close true"), host.calls);
        JSONObject result = reward.getResult();
        assertEquals("hw-app", result.getString("mediaId"));
        assertEquals("hw", result.getString("provider"));
        assertEquals(1, result.getInt("ret"));
        assertEquals(87, result.getInt("tid"));
    }

    @Test
    public void rewardErrors() throws Exception {
        IRewardModule reward = module.getReward("hw-slot", null, activity);
        reward.loadReward("hw-slot", "dc-slot", null, host);
        // Showing right after loadReward, before idling, gives the load-first error.
        reward.showReward();
        assertEquals(List.of("error -9999 Load the ad first true"), host.calls);
        Host.idle(0);
        StandIn.failNextLoad();
        reward.loadReward("hw-slot", "dc-slot", null, host);
        Host.idle(0);
        // The failure reaches the listener as code 3 with an empty message and isShow false.
        assertEquals("error 3  false", host.calls.get(2));
        JSONObject result = reward.getResult();
        assertEquals(0, result.getInt("ret"));
        // getResult keeps the failure's code under errMsg.
        assertEquals(3, result.getJSONObject("errMsg").getInt("code"));
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        IRewardModule interstitial = module.getInterstitialAd("hw-slot", null, activity);
        interstitial.loadReward("hw-slot", "dc-inter", null, host);
        Host.idle(0);
        interstitial.showReward();
        Host.idle(0);
        // Interstitial reports use tid 126.
        Host.awaitLog("PointTime", "tid=126 type=40 appid=host-app adid=host-adid mediaId=hw-app adpid=hw-slot dcloudAdpid=dc-inter");
        assertTrue(Host.logged("AdSplashUtil", "shows dc-inter hw 1"));
        Host.clickShownAd(activity);
        Host.awaitLog("PointTime", "tid=126 type=41");
        Host.idle(1000);
        assertEquals(List.of("load", "click", "close false"), host.calls);
        assertEquals(126, interstitial.getResult().getInt("tid"));
    }

    @Test
    public void interstitialIsUnavailableUntilLoaded() {
        IRewardModule interstitial = module.getInterstitialAd("hw-slot", null, activity);
        // The first show, before any load, adds nothing to calls. The later shows give load first
        // after a rejected load, not ready before the SDK answers, and load first again after
        // destroyReward.
        interstitial.showReward();
        interstitial.loadReward("", "dc-slot", null, host);
        interstitial.showReward();
        interstitial.loadReward("hw-slot", "dc-slot", null, host);
        interstitial.showReward();
        interstitial.destroyReward();
        interstitial.showReward();
        assertEquals(List.of("error -9999 The ad slot id is empty false", "error -9999 Load the ad first true",
                "error -9999 The ad is not ready yet true", "error -9999 Load the ad first true"), host.calls);
    }

    @Test
    public void setPersonalizedAdReachesSdk() {
        module.setPersonalizedAd(false, activity);
        // Disallowing personalised ads sets the SDK request options to ALLOW_NON_PERSONALIZED.
        assertEquals(NonPersonalizedAd.ALLOW_NON_PERSONALIZED, (int) HwAds.getRequestOptions().getNonPersonalizedAd());
    }
}
