/*
 * The cache folder is created on each put, because nothing creates it earlier.
 */
package com.dormefen.sdk.abroadlib.event.cache;

import android.content.Context;

import com.dormefen.sdk.abroadlib.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each entry as a file, named by its key's hash, in the app's cache folder.
 */
public class DiskCache implements Cache {

    private final File mRoot;

    public DiskCache(Context context) {
        mRoot = new File(context.getCacheDir(), "xianyu_event");
    }

    @Override
    public void put(String key, Entry entry) {
        mRoot.mkdirs();
        // The file name is the key's hashCode, so two keys with the same hash share one file and
        // the later write replaces the earlier one. A failed write is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(mRoot, String.valueOf(key.hashCode())))) {
            out.write(entry.data);
        } catch (IOException e) {
            LogUtils.e("DiskCache put " + e);
        }
    }

    @Override
    public void clear() {
        // listFiles gives null when the folder does not exist, and then nothing is deleted. The
        // folder itself is kept.
        File[] files = mRoot.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
