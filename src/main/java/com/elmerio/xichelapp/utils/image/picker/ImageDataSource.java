/*
 * Loads picture paths from the media store on a background thread and posts the grouped result to
 * the main thread. query reads DATA sorted by DATE_ADDED descending and adds each path to an
 * all-pictures list and to its parent directory's folder. load runs query and hands the list to
 * the listener unless onPause was called first. The constructor starts loading at once, so the
 * listener is passed in rather than set later.
 */
package com.elmerio.xichelapp.utils.image.picker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.elmerio.xichelapp.entity.ImageFolder;
import com.elmerio.xichelapp.entity.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures (newest first) in the background and hands them on grouped by
 * folder: first "全部图片" with every picture, then one folder per directory. path, when given,
 * keeps only the pictures under that directory.
 */
public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    private final Activity activity;
    private final String path;
    private final OnImagesLoadedListener listener;
    /**
     * Written on the main thread and read in the posted runnable; volatile keeps the write
     * visible. Nothing resets it, so once paused this instance delivers nothing.
     */
    private volatile boolean paused;

    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener listener) {
        this.activity = activity;
        this.path = path;
        this.listener = listener;
        load();
    }

    /** Stops a load in progress from reaching the listener (the screen is going away). */
    public void onPause() {
        paused = true;
    }

    private void load() {
        // Bound to the main looper, so the listener runs on the main thread whichever thread built
        // the source.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final List<ImageFolder> folders = query();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the result arrives, not when loading starts, so a pause
                        // during the query drops the result.
                        if (!paused && listener != null) {
                            listener.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }.start();
    }

    private List<ImageFolder> query() {
        List<ImageFolder> result = new ArrayList<>();
        ArrayList<ImageItem> all = new ArrayList<>();
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // With a path, the LIKE pattern path + "%" keeps rows whose file path starts with it;
            // e.g. "/sdcard/DCIM" matches "/sdcard/DCIM/a.jpg".
            String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
            String[] args = path == null ? null : new String[]{path + "%"};
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String imagePath = cursor.getString(0);
                if (imagePath == null) {
                    continue;
                }
                File file = new File(imagePath);
                ImageItem item = new ImageItem();
                item.path = imagePath;
                all.add(item);
                File dir = file.getParentFile();
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                // LinkedHashMap keeps folders in the order their first picture appears. Because
                // rows come newest first, each folder's cover is its newest picture, and folders
                // are ordered by their newest picture.
                ImageFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir == null ? "" : dir.getName();
                    folder.path = dirPath;
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    byDir.put(dirPath, folder);
                }
                folder.images.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No pictures gives an empty list with no all-pictures entry. Otherwise the all-pictures
        // folder comes first and shares its ImageItem objects with the per-directory folders.
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "全部图片";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            result.add(allFolder);
            result.addAll(byDir.values());
        }
        return result;
    }
}
