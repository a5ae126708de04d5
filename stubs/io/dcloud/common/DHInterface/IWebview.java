/* Stand-in for the host runtime's web page that shows an AdFlowView. */
package io.dcloud.common.DHInterface;

public interface IWebview {
}
