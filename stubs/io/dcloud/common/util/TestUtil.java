/* Stand-in for the host runtime's statistics upload: it logs the report and sends nothing. */
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

import java.util.Map;

public class TestUtil {
    public static class PointTime {
        public static void commitTid(Context context, String appid, String tid, String adid, int type, String mediaId, String adpid, String dcloudAdpid, Map<String, Object> ext) {
            Logger.d("PointTime", "tid=" + tid + " type=" + type + " appid=" + appid + " adid=" + adid
                    + " mediaId=" + mediaId + " adpid=" + adpid + " dcloudAdpid=" + dcloudAdpid + " ext=" + ext);
        }
    }
}
