package io.dcloud.feature.ad.bd;

import io.dcloud.feature.gg.dcloud.ADBaseHandler;

/** The splash handler that ADBDModule.pullSplash hands to the host; the host runs the splash. */
public class ADBdHandler extends ADBaseHandler {
}
