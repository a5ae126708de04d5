package io.dcloud.feature.gg.dcloud;

/** Stand-in for the host runtime's base of a splash ad handler. */
public class ADBaseHandler {
}
