/*
 * Stand-in for the cloud statistics client's content kinds (see CloudStatisticsUtil).
 */
package com.zenbefen.android.factory.util.statistics;

public enum CloudContentType {
    content
}
