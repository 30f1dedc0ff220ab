/*
 * Lazily creates one shared ProfilerData on the first getInstance call and returns it afterwards.
 */
package com.qualcomm.hexagon.profiler.core.parser;

public abstract class ProfilerDataFactory {
    private static ProfilerData data;
    public static ProfilerData getInstance() {
        if (data == null) {
            data = new ProfilerData();
        }
        return data;
    }
}
