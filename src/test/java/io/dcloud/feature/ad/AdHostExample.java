package io.dcloud.feature.ad;

import android.app.Activity;

import io.dcloud.feature.ad.bd.ADBDModule;
import io.dcloud.feature.ad.hw.AdHwModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host runtime's part for "bd" and then "hw", with Robolectric as the Android
 * host, and prints what the modules tell it. It asserts nothing; its name keeps it out of the
 * tests. Run: mvn -B -q test -Dtest=AdHostExample -Dbd.adpid=... -Dhw.adpid=...
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostExample {
    @Test
    public void run() throws Exception {
        // Android log lines go to standard output, so the modules' logs appear among the printed
        // lines.
        ShadowLog.stream = System.out;
        for (String tag : new String[] {"bd", "hw"}) {
            Activity activity = Host.activity();
            Host host = new Host();
            host.echo = true;
            // Without the property the slot id is the tag plus "-slot", for example "bd-slot".
            String adpid = System.getProperty(tag + ".adpid", tag + "-slot");
            IADBaseModule module = "bd".equals(tag) ? new ADBDModule() : new AdHwModule();
            System.out.println("== " + tag + ": load ads for slot " + adpid);
            module.setPersonalizedAd(false, activity);
            module.getADs(activity, adpid, "dcloud-slot", 1, "", "-1", new JSONObject(), host);
            // idle(0) runs the main-looper tasks that are already due, such as load callbacks.
            Host.idle(0);
            if (host.ads != null) {
                System.out.println("== " + tag + ": render " + host.ads.getJSONObject(0));
                AdFlowView flowView = Host.flowView(activity);
                // The flow view gets a width of 300 before it renders.
                flowView.mInnerWidth = 300;
                module.createADFlowView(flowView, adpid, "dcloud-slot").renderBind(module.findADs(host.ads.getJSONObject(0)));
                Host.idle(300);
            }
            // The reward and the interstitial both get null options, so their reports carry no
            // ext.
            IRewardModule[] shown = {module.getReward(adpid, null, activity), module.getInterstitialAd(adpid, null, activity)};
            for (IRewardModule ad : shown) {
                System.out.println("== " + tag + ": load and show " + ad.getClass().getSimpleName());
                ad.loadReward(adpid, "dcloud-slot", null, host);
                Host.idle(0);
                ad.showReward();
                // 1100 ms lets timed callbacks such as close run before getResult.
                Host.idle(1100);
                System.out.println("getResult " + ad.getResult());
            }
            // The pause lets pool reports finish before the next provider starts.
            Thread.sleep(200);
        }
    }
}
