/* Stand-in for the host runtime's base of a splash ad handler. */
package io.dcloud.feature.gg.dcloud;

public class ADBaseHandler {
}
