/* Stand-in for the host runtime's listener of one ad load, which the host hands to getADs. */
package io.dcloud.feature.ad.api;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ADsRequestResultListener {
    void setAppid(String appid);

    void setAdpid(String adpid);

    void setProvider(String provider);

    void setTid(String tid);

    void setStartLoadTime(long time);

    void setSuccess();

    void setFail(int code, String message);

    void success(JSONArray ads, String provider);

    void fail(JSONObject error, String provider);
}
