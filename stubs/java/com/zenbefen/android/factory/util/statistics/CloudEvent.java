/*
 * Stand-in for the cloud statistics client's event kinds (see CloudStatisticsUtil).
 */
package com.zenbefen.android.factory.util.statistics;

public enum CloudEvent {
    click, duration
}
