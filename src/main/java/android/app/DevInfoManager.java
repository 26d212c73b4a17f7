/*
 * Reads a named device-info value or writes one with an attribute.
 */
package android.app;

/**
 * Reads and writes device-info values.
 */
public interface DevInfoManager {
    String getValue(String name);

    int update(String name, String value, int attribute);
}
