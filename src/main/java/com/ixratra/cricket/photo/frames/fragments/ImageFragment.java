/*
 * Shows one image file in a fragment. newInstance packs a position and a path into the arguments,
 * onCreate reads them back into public fields, and onViewCreated decodes the file at that path
 * into the full-screen ImageView.
 */
package com.ixratra.cricket.photo.frames.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixratra.cricket.photo.frames.R;

public class ImageFragment extends Fragment {
    public static final String ARG_IMAGE_PATH = "image_path";
    public static final String ARG_IMAGE_POSITION = "image_position";
    public String mPath;
    public int mPosition;

    public ImageFragment() {

    }

    public static ImageFragment newInstance(int position, String path) {

        ImageFragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        Log.e("Path Passed", path);
        args.putString(ARG_IMAGE_PATH, path);
        args.putInt(ARG_IMAGE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, mPath stays null and decoding finds no file.
            mPath = getArguments().getString(ARG_IMAGE_PATH);
            mPosition = getArguments().getInt(ARG_IMAGE_POSITION);
        }
    }

    /**
     * Returns the text after the last dot: "photo.jpg" gives "jpg" and "a.tar.gz" gives "gz". With
     * no dot, lastIndexOf returns -1, so the whole name comes back.
     */
    public static String getFileExt(String fileName) {
        return (fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.iv_full_screen);
        // The file is decoded at full size with no sampling. If it cannot be decoded, decodeFile
        // returns null and the view shows no bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(mPath));
    }

}
