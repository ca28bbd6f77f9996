/*
 * Pager adapter over page views built in advance by FDViewPager: each page is the view at its
 * index, filled from the matching data entry by walking the parallel to and from arrays. Image
 * values go through an FDImageLoader taken in the constructor, which FDViewPager further
 * configures through the public field. When load-more is on, the last view is shown as is, without
 * binding. The page count follows the views list, not data.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FDViewPagerAdapter extends PagerAdapter
{
    Context context;
    ArrayList<HashMap<String, Object>> data;
    String[] from;
    int[] to;
    public FDImageLoader fdImageLoader;
    FDViewPager.FDViewPagerOnClickListener fdViewPagerOnClickListener;
    /**
     * Same list as FDViewPager.views; it grows and shrinks from outside this class.
     */
    private ArrayList<View> views;
    /**
     * When true, the last page is the load-more view and is left unbound.
     */
    private boolean isLoadMore = false;

    public FDViewPagerAdapter(Context context, ArrayList<HashMap<String, Object>> data, ArrayList<View> view,
                              String[] from, int[] to, String imageSubDirInSDCard,
                              FDViewPager.FDViewPagerOnClickListener fdViewPagerOnClickListener)
    {
        this.context = context;
        this.data = data;
        this.from = from;
        this.to = to;
        this.fdViewPagerOnClickListener = fdViewPagerOnClickListener;
        fdImageLoader = FDImageLoader.getInstance(context);
        fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);
        this.views = view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ViewPager pager = (ViewPager) container;
        try {
            // Indexes views at removal time; if the list shrank since the page was added, the
            // lookup fails and the error is only printed.
            pager.removeView(views.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ViewPager pager = (ViewPager) container;
        // Pages are reused from the prebuilt list rather than created here.
        final View itemView = views.get(position);
        // Captured so the click callback reports the index this page was instantiated at.
        final int temp_position = position;

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (fdViewPagerOnClickListener != null) {
                    fdViewPagerOnClickListener.fdViewPagerOnClickListener(itemView, temp_position);
                }
            }
        });

        if(isLoadMore&&position==views.size()-1){
            //load more View without handle any  thing
        }else{
            HashMap<String, Object> map = data.get(position);

            // from[i] must exist for each to[i]; an id not found in the page gives a null v, which
            // matches no branch and is skipped.
            for (int i = 0, toSize = to.length; i < toSize; i++) {
                int id = to[i];
                View v = itemView.findViewById(id);
                String froms = from[i];
                Object dataValue = map.get(froms);

                // Missing key: images get the loader's default, text is cleared so a reused view
                // shows no stale value.
                if (dataValue == null) {
                    // Set default image
                    if (v instanceof ImageView && fdImageLoader != null) {
                        fdImageLoader.displayDefaultImage(v);
                    } else if (v instanceof TextView) {
                        ((TextView) v).setText("");
                    }
                    continue;
                }

                if (v instanceof TextView) {
                    // An Integer goes to setText(int), which treats it as a string resource id,
                    // not a number to print.
                    if (dataValue instanceof String) {
                        ((TextView) v).setText(dataValue.toString());
                    } else if (dataValue instanceof Integer) {
                        ((TextView) v).setText((Integer) dataValue);
                    }
                } else if (v instanceof ImageView) {
                    ImageView imageView = (ImageView) v;
                    // Strings are trimmed addresses handed to the loader, Integers are drawable
                    // resources, and Bitmaps are set directly.
                    if (dataValue instanceof String && fdImageLoader != null) {
                        fdImageLoader.displayImage(dataValue.toString().trim(), imageView);
                    } else if (dataValue instanceof Integer) {
                        imageView.setImageResource((Integer) dataValue);
                    } else if (dataValue instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap) dataValue);
                    }
                }
            }
        }
        // addView throws IllegalStateException when the view still has a parent; the retry
        // detaches it from the pager and adds it again.
        try {
            pager.addView(itemView);
        } catch (IllegalStateException e) {
            pager.removeView(itemView);
            pager.addView(itemView);
        }
        return itemView;
    }

    @Override
    public int getCount()
    {
        // Counts views, so a load-more page counts as a page.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the page key.
        return view.equals(object);
    }

    public void upDate(ArrayList<HashMap<String, Object>> updateData)
    {
        // data is the same list FDViewPager holds, so its caption lookups see the new entries too.
        data.addAll(updateData);
        notifyDataSetChanged();
    }

    public void clear()
    {
        fdImageLoader.clearMemoryCache();
    }

    public void setLoadMoreOff()
    {
        isLoadMore = false;
        notifyDataSetChanged();
    }

    public void setLoadMoreOn()
    {
        isLoadMore = true;
        notifyDataSetChanged();
    }
}
