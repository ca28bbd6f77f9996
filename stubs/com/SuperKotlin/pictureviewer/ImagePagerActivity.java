// Stand-in for PictureViewer's com.SuperKotlin.pictureviewer.ImagePagerActivity (not served by any
// registry): a full-screen pager of the configured image URLs, loaded by Universal-Image-Loader, starting at
// the configured position, with a "1/n" indicator and, when download is on, a button that saves the image
// shown into the configured folder.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePagerActivity extends Activity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_DOWNLOAD_PATH = "download_path";
    private static final String EXTRA_NEED_DOWNLOAD = "need_download";

    private ArrayList<String> urls;
    private ViewPager pager;
    private TextView indicator;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, config.list);
        intent.putExtra(EXTRA_POSITION, config.position);
        intent.putExtra(EXTRA_DOWNLOAD_PATH, config.downloadPath);
        intent.putExtra(EXTRA_NEED_DOWNLOAD, config.needDownload);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        root.addView(pager);

        indicator = text("");
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (getIntent().getBooleanExtra(EXTRA_NEED_DOWNLOAD, false)) {
            TextView download = text("保存");
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(urls.get(pager.getCurrentItem()));
                }
            });
            root.addView(download, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        setContentView(root);

        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Downloads the image at url into the download folder, under the last part of its URL, off the main thread. */
    private void save(final String url) {
        final File file = new File(getIntent().getStringExtra(EXTRA_DOWNLOAD_PATH), url.substring(url.lastIndexOf('/') + 1));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try (InputStream in = new BaseImageDownloader(ImagePagerActivity.this).getStream(url, null);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    saved = true;
                } catch (IOException e) {
                    saved = false;
                }
                final String message = saved ? "图片已保存到 " + file.getAbsolutePath() : "图片保存失败";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
