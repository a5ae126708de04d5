/* Stand-in for the host runtime's base of a provider's ad inside an AdFlowView. */
package io.dcloud.feature.ad;

import org.json.JSONObject;

public abstract class IADFlowView {
    public abstract Object getADData();

    protected abstract void bind(IAdEntry adEntry);

    protected abstract void renderBind(IAdEntry adEntry);

    protected abstract void setStyle(JSONObject styles, boolean hardware);

    protected abstract void changeDownloadStatus();

    protected abstract void configurationChange();

    protected abstract void clearNativeViewData();
}
