/*
 * Plays the host runtime's part for the tests and the example. It prepares an activity whose
 * manifest meta-data carries the Baidu and Huawei app ids and whose SP holds the host's own ids.
 * It provides helpers to run the main looper, click the ad shown on top, and find or wait for log
 * lines. It implements both ad listeners by appending one line per call to calls, and success also
 * keeps the ad list so entries can be looked up by their __id.
 */
package io.dcloud.feature.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.feature.ad.api.ADsRequestResultListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host runtime's part, for the tests and the example: the app ids in the app's manifest, the
 * host's own ids in SP, an activity, and a listener that records what the modules tell it.
 */
class Host implements ADsRequestResultListener, IADBaseModule.RewardResultListener {
    /**
     * One string per listener call, in arrival order, such as "error -9999 … true". Tests compare
     * the list whole or by index.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * The last list passed to success; null until a load succeeds.
     */
    JSONArray ads;
    boolean echo;

    static Activity activity() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("BD_AD_APPID", "bd-app");
        metaData.putString("HW_AD_APPID", "hw-app");
        // The meta-data is written into Robolectric's package info before the activity is built,
        // so a reader that asks for GET_META_DATA finds these ids.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The same SP bundle and keys that the reporting code reads, so reports show host-app and
        // host-adid.
        SP.setBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid", "host-app");
        SP.setBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid", "host-adid");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static AdFlowView flowView(Activity activity) {
        AdFlowView flowView = new AdFlowView(activity, null);
        // Setting the flow view as the content view attaches it, so it can be measured and laid
        // out.
        activity.setContentView(flowView);
        return flowView;
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time; 0 runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the full-screen ad that is showing over the activity. */
    static void clickShownAd(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    static boolean logged(String tag, String text) {
        // Matches by substring, so a caller can check just the start of a report.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Waits for a log line of the thread pool, such as a report. */
    static void awaitLog(String tag, String text) throws InterruptedException {
        // Polls at most 50 times, 100 ms apart (about five seconds), then fails with the tag and
        // text.
        for (int i = 0; i < 50 && !logged(tag, text); i++) {
            Thread.sleep(100);
        }
        assertTrue(tag + ": " + text, logged(tag, text));
    }

    private void add(String call) {
        calls.add(call);
        // echo prints each call as well, for the example run, which asserts nothing.
        if (echo) {
            System.out.println(call);
        }
    }

    @Override
    public void setAppid(String appid) {
        add("setAppid " + appid);
    }

    @Override
    public void setAdpid(String adpid) {
        add("setAdpid " + adpid);
    }

    @Override
    public void setProvider(String provider) {
        add("setProvider " + provider);
    }

    @Override
    public void setTid(String tid) {
        add("setTid " + tid);
    }

    @Override
    public void setStartLoadTime(long time) {
        // The time itself is left out so the recorded list is the same on every run.
        add("setStartLoadTime");
    }

    @Override
    public void setSuccess() {
        add("setSuccess");
    }

    @Override
    public void setFail(int code, String message) {
        add("setFail " + code + " " + message);
    }

    @Override
    public void success(JSONArray ads, String provider) {
        this.ads = ads;
        add("success " + ads + " " + provider);
    }

    @Override
    public void fail(JSONObject error, String provider) {
        add("fail " + error + " " + provider);
    }

    @Override
    public void load() {
        add("load");
    }

    @Override
    public void error(int code, String message, boolean isShow) {
        add("error " + code + " " + message + " " + isShow);
    }

    @Override
    public void click() {
        add("click");
    }

    @Override
    public void close(boolean isEnded) {
        add("close " + isEnded);
    }

    @Override
    public void verify(String data) {
        add("verify " + data);
    }
}
