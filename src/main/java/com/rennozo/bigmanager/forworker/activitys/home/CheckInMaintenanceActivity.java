/*
 * Shows a repair detail: the text from the intent extra "neirong" and up to six images from the
 * comma-separated "img" extra. onCreate reads both extras first, then binds the views and calls
 * picker. picker splits the image string into imgs and shows the first N image slots, revealing
 * the second row only for more than three images. It loads each URL into its slot with
 * ImageLoader. Tapping slot i opens a full-screen pager over the same imgs list at index i, with
 * downloads saved to a "temp" folder on external storage.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckInMaintenanceActivity extends BaseActivity implements View.OnClickListener{

    /*报修详情*/

    private ImageView get_back,one,two,three,four,five,six;
    private TextView details;
    private LinearLayout two_Linear;
    /**
     * img is a comma-separated list of image addresses and neirong is the detail text; either is
     * null when the extra is missing.
     */
    private String img,neirong;
    /**
     * Filled once by picker; index i matches slot one..six and the pager position passed from
     * onClick.
     */
    private List<String> imgs=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_maintenance);
        // Extras are read before initView because initView puts neirong straight into the details
        // view.
        img=getIntent().getStringExtra("img");
        neirong=getIntent().getStringExtra("neirong");
        initView();
        initListener();
        picker();
    }

    private void initView() {
        get_back=(ImageView) findViewById(R.id.get_back);
        details=(TextView) findViewById(R.id.details);
        details.setText(neirong);
        two_Linear=(LinearLayout) findViewById(R.id.two_Linear);
        one=(ImageView) findViewById(R.id.one);
        two=(ImageView) findViewById(R.id.two);
        three=(ImageView) findViewById(R.id.three);
        four=(ImageView) findViewById(R.id.four);
        five=(ImageView) findViewById(R.id.five);
        six=(ImageView) findViewById(R.id.six);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
    }

    private void picker(){
        // A null or empty string leaves every slot in its layout default state.
        if (img!=null && img.length()>=1){
            // String.split drops trailing empty parts, so "a,b," gives two items, while "a,,b"
            // gives three with an empty middle item.
            String[] imgArray =img.split(",");
            for (int i = 0; i < imgArray.length; i++) {
                imgs.add(imgArray[i]);
            }
            // The second row holds slots four to six, so it shows only for 4 to 6 images; e.g. 5
            // images show the row, make slots four and five visible and leave six invisible.
            if (imgs.size()>3){
                two_Linear.setVisibility(View.VISIBLE);
            }else {
                two_Linear.setVisibility(View.GONE);
            }
            // A count outside 1 to 6, such as 7, matches no case, so only the row visibility
            // changes and no image is loaded.
            switch (imgs.size()){
                case 1:
                    one.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the unused slot's space, so filled slots
                    // stay where they are in the row.
                    two.setVisibility(View.INVISIBLE);
                    three.setVisibility(View.INVISIBLE);
                    four.setVisibility(View.INVISIBLE);
                    five.setVisibility(View.INVISIBLE);
                    six.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    break;
                case 2:
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.INVISIBLE);
                    four.setVisibility(View.INVISIBLE);
                    five.setVisibility(View.INVISIBLE);
                    six.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    ImageLoader.getInstance().displayImage(imgs.get(1).toString(),two);
                    break;
                case 3:
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.INVISIBLE);
                    five.setVisibility(View.INVISIBLE);
                    six.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    ImageLoader.getInstance().displayImage(imgs.get(1).toString(),two);
                    ImageLoader.getInstance().displayImage(imgs.get(2).toString(),three);
                    break;
                case 4:
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                    five.setVisibility(View.INVISIBLE);
                    six.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    ImageLoader.getInstance().displayImage(imgs.get(1).toString(),two);
                    ImageLoader.getInstance().displayImage(imgs.get(2).toString(),three);
                    ImageLoader.getInstance().displayImage(imgs.get(3).toString(),four);
                    break;
                case 5:
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                    five.setVisibility(View.VISIBLE);
                    six.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    ImageLoader.getInstance().displayImage(imgs.get(1).toString(),two);
                    ImageLoader.getInstance().displayImage(imgs.get(2).toString(),three);
                    ImageLoader.getInstance().displayImage(imgs.get(3).toString(),four);
                    ImageLoader.getInstance().displayImage(imgs.get(4).toString(),five);
                    break;
                case 6:
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                    five.setVisibility(View.VISIBLE);
                    six.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(0).toString(),one);
                    ImageLoader.getInstance().displayImage(imgs.get(1).toString(),two);
                    ImageLoader.getInstance().displayImage(imgs.get(2).toString(),three);
                    ImageLoader.getInstance().displayImage(imgs.get(3).toString(),four);
                    ImageLoader.getInstance().displayImage(imgs.get(4).toString(),five);
                    ImageLoader.getInstance().displayImage(imgs.get(5).toString(),six);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each slot maps to its index in imgs, which becomes the pager's starting page.
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
            case R.id.one:
                lookPicture(0);
                break;
            case R.id.two:
                lookPicture(1);
                break;
            case R.id.three:
                lookPicture(2);
                break;
            case R.id.four:
                lookPicture(3);
                break;
            case R.id.five:
                lookPicture(4);
                break;
            case R.id.six:
                lookPicture(5);
                break;
        }
    }
    private void lookPicture(int position) {
        // The download folder is created on first use; the result of mkdirs is not checked.
        File destDir = new File(Environment.getExternalStorageDirectory(), "temp");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // The cast holds because imgs is initialised as an ArrayList and never reassigned.
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setListData((ArrayList<String>) imgs)
                .setPosition(position)
                .setDownloadPath(destDir.getAbsolutePath())
                .needDownload(true)
                .build();
        // Opens the pager over the full list, so the user can swipe from the tapped image to the
        // others.
        ImagePagerActivity.startActivity(this, pictureConfig);
    }
}
