package com.ixratra.cricket.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratra.cricket.photo.frames.adapter.IconAdapter;
import com.ixratra.cricket.photo.frames.adapter.SpacesItemDecoration;
import com.ixratra.cricket.photo.frames.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker grid: the add slot "" first, then the stickers of the asset folders named by the sticker
 * categories. A tap returns the item's string as "image_path": an asset Uri, or "" when the user
 * wants an own photo as a sticker. The editors send "mode" 0; the grid is the same for any mode.
 */
public class IconActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    private static final String[] CATEGORIES = {StickerType.Love, StickerType.GOM, StickerType.Birthday,
            StickerType.Flowers, StickerType.Tea, StickerType.Emoji};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        List<String> icons = new ArrayList<>();
        // The add slot; added first so it is always position 0, before any sticker.
        icons.add("");
        for (String category : CATEGORIES) {
            // Stickers follow in CATEGORIES order, so reordering the array reorders the grid.
            icons.addAll(FileUtils.getAssetItems(this, category));
        }
        IconAdapter adapter = new IconAdapter(this, icons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each item with its string.
                Intent data = new Intent();
                // The tag is the item's string itself, so the add slot reaches the caller as "".
                data.putExtra(EXTRA_IMAGE_PATH, (String) v.getTag());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_grid);
        // Four columns here, against three in the frame and gallery grids.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpacesItemDecoration(16));
        recyclerView.setAdapter(adapter);
    }
}
