/* Stand-in for the host runtime's base of a reward video or interstitial ad. */
package io.dcloud.feature.ad;

import org.json.JSONObject;

public abstract class IRewardModule {
    protected String AD_TAG;
    protected int adStatus = -1;
    protected long loadTotalTime;

    public abstract void loadReward(String adpid, String dcloudAdpid, JSONObject options, IADBaseModule.RewardResultListener listener);

    public abstract void showReward();

    public abstract void destroyReward();

    public abstract JSONObject getResult();
}
