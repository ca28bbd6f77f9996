// Stand-in for PictureSelector 2.x's picker screen; the phone's gallery is a device that is not here.
// It picks, from the media folder (system property "picture.media.dir", default the DCIM folder, searched
// with its subfolders), the files of the kind asked for: first the ones already selected that are still there,
// then the newest others, up to the maximum count; it answers RESULT_OK with them, or RESULT_CANCELED
// when there is nothing to pick, and closes.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PictureSelectorActivity extends Activity {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "webm");

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra(PictureConfig.EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        int max = getIntent().getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9);
        List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        File dir = new File(System.getProperty("picture.media.dir",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
        List<File> found = new ArrayList<>();
        collect(dir, mimeType == PictureMimeType.ofVideo() ? VIDEOS : IMAGES, found);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : a.getPath().compareTo(b.getPath());
            }
        });
        Set<String> paths = new LinkedHashSet<>();
        if (selected != null) {
            for (LocalMedia m : selected) {
                if (m.getPath() != null && found.contains(new File(m.getPath()))) paths.add(m.getPath());
            }
        }
        for (File f : found) {
            paths.add(f.getPath());
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            if (result.size() == max) break;
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setMimeType(mimeType);
            result.add(media);
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    private static void collect(File dir, List<String> extensions, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, extensions, out);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                out.add(f);
            }
        }
    }
}
