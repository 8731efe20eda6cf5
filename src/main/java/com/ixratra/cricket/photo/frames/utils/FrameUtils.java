/*
 * Supplies the drawable resource IDs of the landscape frames, portrait frames and profile images
 * as integer lists. Each method builds a fresh ArrayList on every call, so a caller can change its
 * copy without affecting other callers. The private constructor keeps the class from being
 * instantiated.
 */
package com.ixratra.cricket.photo.frames.utils;

import com.ixratra.cricket.photo.frames.R;

import java.util.ArrayList;
import java.util.List;

public class FrameUtils {
    private FrameUtils() {
    }

    /**
     * Fifteen landscape frames: index 0 holds frame 1 and index 14 holds frame 15.
     */
    public static List<Integer> createLandscapeFramesList() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.lnadscape_frame_1);
        list.add(R.drawable.lnadscape_frame_2);
        list.add(R.drawable.lnadscape_frame_3);
        list.add(R.drawable.lnadscape_frame_4);
        list.add(R.drawable.lnadscape_frame_5);
        list.add(R.drawable.lnadscape_frame_6);
        list.add(R.drawable.lnadscape_frame_7);
        list.add(R.drawable.lnadscape_frame_8);
        list.add(R.drawable.lnadscape_frame_9);
        list.add(R.drawable.lnadscape_frame_10);
        list.add(R.drawable.lnadscape_frame_11);
        list.add(R.drawable.lnadscape_frame_12);
        list.add(R.drawable.lnadscape_frame_13);
        list.add(R.drawable.lnadscape_frame_14);
        list.add(R.drawable.lnadscape_frame_15);
        return list;
    }

    /**
     * Fifteen portrait frames with the same numbering, index i holding portrait_(i+1).
     */
    public static List<Integer> createPortraitFramesList() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.portrait_1);
        list.add(R.drawable.portrait_2);
        list.add(R.drawable.portrait_3);
        list.add(R.drawable.portrait_4);
        list.add(R.drawable.portrait_5);
        list.add(R.drawable.portrait_6);
        list.add(R.drawable.portrait_7);
        list.add(R.drawable.portrait_8);
        list.add(R.drawable.portrait_9);
        list.add(R.drawable.portrait_10);
        list.add(R.drawable.portrait_11);
        list.add(R.drawable.portrait_12);
        list.add(R.drawable.portrait_13);
        list.add(R.drawable.portrait_14);
        list.add(R.drawable.portrait_15);
        return list;
    }

    /**
     * Ten profile images, index 0 to 9 holding profile_1 to profile_10.
     */
    public static List<Integer> createProfileList() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.profile_1);
        list.add(R.drawable.profile_2);
        list.add(R.drawable.profile_3);
        list.add(R.drawable.profile_4);
        list.add(R.drawable.profile_5);
        list.add(R.drawable.profile_6);
        list.add(R.drawable.profile_7);
        list.add(R.drawable.profile_8);
        list.add(R.drawable.profile_9);
        list.add(R.drawable.profile_10);
        return list;
    }
}
