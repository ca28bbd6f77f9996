// Stand-in for PictureSelector 2.x's PictureConfig (its constants and intent extras).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_SELECT_LIST = "selectList";
    public static final String EXTRA_MIME_TYPE = "mimeType";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";

    private PictureConfig() {
    }
}
