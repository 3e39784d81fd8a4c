package com.drataro.opensdk;

/**
 * Marker for classes whose members are read by name (Gson models), so they are kept as written.
 */
public interface NoProguardBase {
}
