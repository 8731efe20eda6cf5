package com.ixratra.cricket.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratra.cricket.photo.frames.adapter.FramesAdapter;
import com.ixratra.cricket.photo.frames.adapter.SpacesItemDecoration;
import com.ixratra.cricket.photo.frames.utils.FrameUtils;

import java.util.List;

/**
 * Grid of the frames of one list (extra_mode); a tap returns the frame's drawable id under
 * ProfileActivity.EXTRA_IMAGE_ID.
 */
public class FramesActivity extends AppCompatActivity {
    /**
     * Intent key for the mode; a missing extra gives the profile list.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_PROFILE = 2;

    private List<Integer> frames;

    /**
     * The frame list of a mode; any mode other than portrait or landscape gives the profile frames.
     */
    public static List<Integer> getFrames(int mode) {
        if (mode == MODE_LANDSCAPE) {
            return FrameUtils.createLandscapeFramesList();
        } else if (mode == MODE_PORTRAIT) {
            return FrameUtils.createPortraitFramesList();
        }
        return FrameUtils.createProfileList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Kept in a field because the click handler looks up the tapped frame in it by position.
        frames = getFrames(getIntent().getIntExtra(EXTRA_MODE, MODE_PROFILE));
        FramesAdapter adapter = new FramesAdapter(this, frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each frame with its position.
                Intent data = new Intent();
                // The result is the drawable id from the list, not the position.
                data.putExtra(ProfileActivity.EXTRA_IMAGE_ID, frames.get((int) v.getTag()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_grid);
        // Three columns, with a spacing of 16 applied to every item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpacesItemDecoration(16));
        recyclerView.setAdapter(adapter);
    }
}
