package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a comment, shared by the picker and the comment page: drr holds their
 * file paths, max how many of them the comment page has taken in.
 */
public class Bimp {

    /**
     * Static, so the picker and the comment page share one list; it stays filled until some code
     * clears it.
     */
    public static List<String> drr = new ArrayList<String>();
    /**
     * Counts how many of drr the comment page has taken in, so new picks are those past it.
     */
    public static int max = 0;
}
