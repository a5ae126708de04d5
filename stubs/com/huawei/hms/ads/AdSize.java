/* Stand-in for the HMS Ads SDK, which can't be had here: see standin.StandIn. */
package com.huawei.hms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
