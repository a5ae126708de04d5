package io.dcloud.common.DHInterface;

/** Stand-in for the host runtime's web page that shows an AdFlowView. */
public interface IWebview {
}
