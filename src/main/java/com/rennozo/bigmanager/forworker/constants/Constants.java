/*
 * Builds the cache directory path under external storage once, at class load.
 */
package com.rennozo.bigmanager.forworker.constants;

import android.os.Environment;

public class Constants {

    // 文件缓存目录
    public static String FILE_CACHE = Environment.getExternalStorageDirectory() + "/forworker/cache/";
}
