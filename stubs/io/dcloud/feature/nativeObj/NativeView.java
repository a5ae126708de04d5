package io.dcloud.feature.nativeObj;

/** Stand-in for the host runtime's native view of a page. */
public class NativeView {
}
