package com.ixratra.cricket.photo.frames;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratra.cricket.photo.frames.adapter.GalleryRvAdapter;
import com.ixratra.cricket.photo.frames.adapter.SpacesItemDecoration;
import com.ixratra.cricket.photo.frames.fragments.ImageFragment;
import com.ixratra.cricket.photo.frames.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images the editors saved, newest first, in a grid; a tap shows one full screen and the
 * delete action removes the ticked ones.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Compared with the lower-cased extension, so upper-case names match too.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg");

    private List<File> files;
    private GalleryRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The same list goes to the adapter, so the position in a thumbnail's tag indexes this
        // list.
        files = getSavedImages();
        adapter = new GalleryRvAdapter(this, files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each thumbnail with its position.
                int position = (int) v.getTag();
                // Added to the back stack, so Back closes the full-screen image and returns to the
                // grid.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_full_screen, ImageFragment.newInstance(position, files.get(position).getAbsolutePath()))
                        .addToBackStack(null)
                        .commit();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpacesItemDecoration(16));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Image files of the folder the editors save into, newest first; a missing folder gives none.
     */
    private List<File> getSavedImages() {
        List<File> images = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read.
        File[] all = new File(FileUtils.getInstance(this).getDirectory(DirType.GALLERY)).listFiles();
        if (all != null) {
            for (File file : all) {
                // Folders and files with other extensions are skipped.
                if (file.isFile() && IMAGE_EXTENSIONS.contains(ImageFragment.getFileExt(file.getName()).toLowerCase())) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a puts the newest first. Files with equal times keep their listing
                // order because Collections.sort is stable.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    /**
     * Delete: the first tap shows the check boxes; the next deletes the ticked files, or leaves
     * delete mode when none is ticked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            if (!adapter.isDeleteMode()) {
                adapter.setDeleteMode(true);
            } else if (adapter.getDeleteList().isEmpty()) {
                adapter.clearList();
            } else {
                adapter.deleteSelected();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
