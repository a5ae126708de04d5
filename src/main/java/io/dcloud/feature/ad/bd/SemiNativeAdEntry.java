/*
 * Holds one loaded ad together with the ids and options it was loaded with. It is filled step by
 * step through the nested Builder and read back through the IAdEntry getters. getJSONObject gives
 * only the provider and __id, the fields that identify the entry.
 */
package io.dcloud.feature.ad.bd;

import io.dcloud.feature.ad.IAdEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One loaded Baidu template ad, with the slot ids and options it was loaded with; built by
 * ADBDModule and found again by its __id.
 */
public class SemiNativeAdEntry implements IAdEntry {
    private int __id;
    private String adpid;
    private String dcloudAdpid;
    private String provider;
    private JSONObject options;
    /**
     * The SDK's ad object, held untyped here; getAd returns it exactly as it was set.
     */
    private Object ad;

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public int get__id() {
        return __id;
    }

    @Override
    public String getAdpid() {
        return adpid;
    }

    @Override
    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    @Override
    public String getExt() {
        // Null options give an empty ext, and options without "ext" also give an empty string
        // through optString.
        return options == null ? "" : options.optString("ext");
    }

    @Override
    public String getProvider() {
        return provider;
    }

    /**
     * Only provider and __id are written. A null provider leaves its key out, because
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider", provider);
            jsonObject.put("__id", __id);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public static class Builder {
        /**
         * Each Builder fills a single entry, and build returns that same object, so setters called
         * after build still change the built entry.
         */
        private final SemiNativeAdEntry entry = new SemiNativeAdEntry();

        public Builder __id(int __id) {
            entry.__id = __id;
            return this;
        }

        public Builder adpid(String adpid) {
            entry.adpid = adpid;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            entry.dcloudAdpid = dcloudAdpid;
            return this;
        }

        public Builder provider(String provider) {
            entry.provider = provider;
            return this;
        }

        public Builder setOptions(JSONObject options) {
            entry.options = options;
            return this;
        }

        public Builder setAd(Object ad) {
            entry.ad = ad;
            return this;
        }

        public SemiNativeAdEntry build() {
            return entry;
        }
    }
}
