package com.ixratra.cricket.photo.frames;

/**
 * The frame editor for portrait and landscape frames: ProfileActivity with the frame list that
 * extra_portrait names, for its random frame and its Frames button.
 */
public class MainActivityC extends ProfileActivity {

    @Override
    protected int getFramesMode() {
        // A missing extra_portrait gives the landscape list. This never gives the profile list.
        return getIntent().getBooleanExtra(EXTRA_PORTRAIT, false)
                ? FramesActivity.MODE_PORTRAIT : FramesActivity.MODE_LANDSCAPE;
    }
}
