package com.zenbefen.android.factory.constants;

/**
 * Keys of the picture picker's bundle.
 */
public class CameraConfig {

    /** Set (true) when the group-buy comment page opens the picker: the picked pictures go to Bimp.drr. */
    public static final String camera_is_from_groupbuy = "camera_is_from_groupbuy";
}
