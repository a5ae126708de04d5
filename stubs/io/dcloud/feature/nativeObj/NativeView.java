/* Stand-in for the host runtime's native view of a page. */
package io.dcloud.feature.nativeObj;

public class NativeView {
}
