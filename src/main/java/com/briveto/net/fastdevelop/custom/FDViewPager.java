/*
 * Builds a paging widget from a list of maps, one page per entry, with optional indicator dots and
 * a caption that follow the selected page. Callers fill data with a setData variant, or with
 * setData plus setLayout or setFrom, then call a show variant. show builds the page views and
 * hands them, with data, from and to, to an FDViewPagerAdapter. Dot and load-more setters come
 * after show, since they read the views list or the adapter, and caption setters read data, so
 * setData should come first. The FrameLayout holds two vertical layers: main_ll with the pager and
 * any strips placed below it, and second_ll stacked on top for the overlaid strips.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.net.fastdevelop.utils.FDUnitUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FDViewPager extends FrameLayout implements OnPageChangeListener
{

    /**
     * Entries, one per page; the same list object is handed to the adapter, so entries appended by
     * upDate land here too and onPageSelected reads them.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Parallel with to: from[i] is the map key whose value is bound to the view with id to[i]; the
     * adapter walks to, so from needs at least as many entries.
     */
    private String[] from;
    private int[] to;
    /**
     * -1 selects the built-in single-ImageView page in show; any other value is a layout resource
     * inflated once per entry.
     */
    private int layout = -1;
    /**
     * Page views built by show and shared by reference with the adapter, whose getCount is this
     * list's size, so adding a view here adds a page to the pager.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private Context context;
    public ViewPager viewPager;
    private FDViewPagerAdapter fdViewPagerAdapter;
    private FDViewPagerOnClickListener fdClickListener;
    /**
     * main_ll stacks the pager and any below-strips vertically; second_ll, added to the
     * FrameLayout after it, is drawn over it and, with bottom gravity, holds the overlaid strips
     * plus spacers.
     */
    private LinearLayout main_ll;
    private LinearLayout second_ll;
    private LinearLayout dot_ll;
    private LinearLayout text_ll;
    /**
     * Drawable resources for the selected dot and the other dots, kept so onPageSelected can swap
     * them.
     */
    int dot_focused;
    int dot_normal;
    /**
     * Index of the dot currently drawn as focused; starts at 0 and is not reset when dots are
     * rebuilt.
     */
    int oldPosition;
    /**
     * Key whose value in the selected entry becomes the caption text.
     */
    private String textfrom;

    public FDViewPager(Context context)
    {
        super(context);
        this.context = context;
        main_ll = new LinearLayout(context);
        main_ll.setOrientation(LinearLayout.VERTICAL);
        second_ll = new LinearLayout(context);
        second_ll.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(context);
        main_ll.addView(viewPager);
        viewPager.setOnPageChangeListener(this);

        // Zero height with weight 1 lets the pager take whatever height main_ll has left once a
        // below-strip is appended after it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1f;

        viewPager.setLayoutParams(lp);
        // second_ll is added after main_ll, so the FrameLayout draws it over the pager.
        addView(main_ll);
        addView(second_ll);
    }

    /**
     * Builds the same view tree as the single-argument constructor; attrs only reach the
     * FrameLayout superclass.
     */
    public FDViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        main_ll = new LinearLayout(context);
        main_ll.setOrientation(LinearLayout.VERTICAL);
        second_ll = new LinearLayout(context);
        second_ll.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(context);
        main_ll.addView(viewPager);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1f;
        viewPager.setLayoutParams(lp);
        viewPager.setOnPageChangeListener(this);
        addView(main_ll);
        addView(second_ll);
    }

    /**
     * @param data
     *            Adapter will use this data
     */
    public void setData(ArrayList<HashMap<String, Object>> data)
    {
        this.data = data;
    }

    /**
     * Use images to build up pager
     * 
     * @param urls
     *            The image addresses
     * @param from
     *            The key each address is stored under
     */
    public void setData(ArrayList<String> urls, String from)
    {
        // Wraps each address in a one-key map under from and makes from the only key, e.g. urls
        // [a, b] with from "img" gives entries {img=a} and {img=b}; an empty list gives zero
        // pages.
        data = new ArrayList<HashMap<String, Object>>();
        this.from = new String[] { from };
        for (int i = 0; i < urls.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(from, urls.get(i));
            data.add(map);
        }
    }

    /**
     * Array counterpart; replaces data and from the same way.
     */
    public void setData(String[] urls, String from)
    {
        this.from = new String[] { from };
        data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < urls.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(from, urls[i]);
            data.add(map);
        }
    }

    /**
     * Switches show to inflating layout for each entry; from and to must be parallel, and show
     * leaves to as given in this mode.
     */
    public void setLayout(int layout, String[] from, int[] to)
    {
        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    public void setFDViewPagerOnClickListener(FDViewPagerOnClickListener fdClickListener)
    {
        this.fdClickListener = fdClickListener;
    }

    /**
     * @param imageSubDirInSDCard
     *            Sub directory of the image cache on the SD card
     * 
     */
    public void show(String imageSubDirInSDCard)
    {

        // Notifies the previous adapter, if any, before it is replaced below.
        if (fdViewPagerAdapter != null) {
            fdViewPagerAdapter.notifyDataSetChanged();
        }

        if (layout == -1) {
            // Prepare root view container
            views.clear();

            // One page per entry; with empty data the pager gets no pages.
            for (int i = 0; i < data.size(); i++) {
                // Dynamic building view
                LinearLayout ll = new LinearLayout(context);
                ImageView iv = new ImageView(context);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(layoutParams1);

                iv.setLayoutParams(layoutParams2);

                iv.setId(444);// Id the adapter binds the image to

                ll.addView(iv);
                views.add(ll);
            }
            // Binds the single from key to that ImageView, replacing any to set earlier, so from
            // needs one key, as setData(urls, from) or setFrom supplies.
            to = new int[] { 444 };
        } else {
            // Use custom layout
            views.clear();
            // Each entry gets its own inflated copy, since a view can have only one parent and the
            // adapter reuses these views instead of creating pages on demand.
            for (int i = 0; i < data.size(); i++) {
                // Dynamic add
                views.add(LayoutInflater.from(context).inflate(layout, null));
            }
        }

        // The adapter receives the views list itself and reads the page count from it.
        fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard,
                fdClickListener);
        viewPager.setAdapter(fdViewPagerAdapter);
    }

    /**
     * Builds pages as show(String) does, without notifying an earlier adapter, then sets the
     * loader's default image, which the adapter shows in ImageViews whose entry lacks the key.
     */
    public void show(String imageSubDirInSDCard, Integer defaultPic)
    {
        if (layout == -1) {
            // Prepare root view container
            views.clear();

            for (int i = 0; i < data.size(); i++) {
                // Dynamic building view
                LinearLayout ll = new LinearLayout(context);
                ImageView iv = new ImageView(context);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(layoutParams1);

                iv.setLayoutParams(layoutParams2);

                iv.setId(444);// Id the adapter binds the image to

                ll.addView(iv);
                views.add(ll);
            }
            to = new int[] { 444 };
        } else {
            // Use custom layout
            views.clear();
            for (int i = 0; i < data.size(); i++) {
                // Dynamic add
                views.add(LayoutInflater.from(context).inflate(layout, null));
            }
        }

        fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard,
                fdClickListener);
        fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultPic);
        viewPager.setAdapter(fdViewPagerAdapter);
    }

    /**
     * Same as the two-argument show, plus an image size cap passed to the loader only when
     * imageUpperLimitPix is not null.
     */
    public void show(String imageSubDirInSDCard, Integer defaultPic, Integer imageUpperLimitPix)
    {
        if (layout == -1) {
            // Prepare root view container
            views.clear();

            for (int i = 0; i < data.size(); i++) {
                // Dynamic building view
                LinearLayout ll = new LinearLayout(context);
                ImageView iv = new ImageView(context);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(layoutParams1);

                iv.setLayoutParams(layoutParams2);

                iv.setId(444);// Id the adapter binds the image to

                ll.addView(iv);
                views.add(ll);
            }
            to = new int[] { 444 };
        } else {
            // Use custom layout
            views.clear();
            for (int i = 0; i < data.size(); i++) {
                // Dynamic add
                views.add(LayoutInflater.from(context).inflate(layout, null));
            }
        }

        fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard,
                fdClickListener);
        if (imageUpperLimitPix != null) {
            fdViewPagerAdapter.fdImageLoader.setImageUpperLimitPix(imageUpperLimitPix);
        }
        fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultPic);
        viewPager.setAdapter(fdViewPagerAdapter);
    }

    /**
     * Sets the keys without touching layout or to; with the map form of setData and the built-in
     * page, show needs this first so the adapter has a key to read.
     */
    public void setFrom(String[] from)
    {
        this.from = from;
    }

    /**
     * Refreshes the current adapter; does nothing before the first show.
     */
    public void notifyDataSetChanged()
    {
        if (fdViewPagerAdapter != null) {
            fdViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Add point above the pager
     * 
     * @param dot_focused
     *            for example:R.drawable.dot_focused
     * 
     * @param dot_normal
     *            for example:R.drawable.dot_normal
     */
    public void setDotViewAbove(int dot_focused, int dot_normal)
    {
        this.dot_focused = dot_focused;
        this.dot_normal = dot_normal;

        dot_ll = new LinearLayout(context);
        dot_ll.setOrientation(LinearLayout.HORIZONTAL);
        dot_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dot_ll.setLayoutParams(lp);

        // One dot per page in views, so show must run first; the first dot starts focused, and
        // with no pages dot_ll stays empty.
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(dot_normal);

                // Each dot is a square of FDUnitUtil.dp2px(context, 15) with dp2px(context, 4)
                // margin on every side.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
                lp1.setMargins(FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4));

                view.setLayoutParams(lp1);
                dot_ll.addView(view);
            }
            dot_ll.getChildAt(0).setBackgroundResource(dot_focused);
        }

        // The strip goes to the front of second_ll only when its first child is a plain View, the
        // spacer a below-strip adds; under bottom gravity that spacer stays last and lifts the
        // overlay off the below-strip. Otherwise the strip is appended.
        if (second_ll.getChildCount() > 0 && !(second_ll.getChildAt(0) instanceof LinearLayout)) {
            second_ll.addView(dot_ll, 0);
        } else {
            second_ll.addView(dot_ll);
        }
    }

    /**
     * Add point below the pager
     * 
     * @param dot_focused
     *            for example:R.drawable.dot_focused
     * 
     * @param dot_normal
     *            for example:R.drawable.dot_normal
     */
    public void setDotViewBelow(int dot_focused, int dot_normal)
    {
        this.dot_focused = dot_focused;
        this.dot_normal = dot_normal;

        dot_ll = new LinearLayout(context);
        dot_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dot_ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dot_ll.setLayoutParams(lp);

        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(dot_normal);

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
                lp1.setMargins(FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4));

                view.setLayoutParams(lp1);
                dot_ll.addView(view);
            }
            dot_ll.getChildAt(0).setBackgroundResource(dot_focused);
        }

        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        View v = new View(context);

        // dot_ll is not attached yet, so it is measured with UNSPECIFIED specs to get its natural
        // height, here dp2px(15) plus twice dp2px(4) from the dot size and margins.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dot_ll.measure(w, h);
        int height = dot_ll.getMeasuredHeight();

        // A spacer of that height is appended to second_ll so overlaid strips, bottom-aligned
        // there, sit above the strip placed under the pager.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        second_ll.addView(v, second_ll.getChildCount());

        // Appended after the pager in main_ll; the pager's weight makes it shrink by this strip's
        // height.
        main_ll.addView(dot_ll);
    }

    /**
     * Like setDotViewAbove(int, int), but every dot shares the caller's dot_lp for size and
     * margins, and dot_ll fills the parent height instead of wrapping.
     */
    public void setDotViewAbove(int dot_focused, int dot_normal, LinearLayout.LayoutParams dot_lp)
    {
        this.dot_focused = dot_focused;
        this.dot_normal = dot_normal;

        dot_ll = new LinearLayout(context);
        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dot_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dot_ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dot_ll.setLayoutParams(lp);

        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View view = new View(context);
                view.setLayoutParams(dot_lp);
                view.setBackgroundResource(dot_normal);
                dot_ll.addView(view);
            }
            dot_ll.getChildAt(0).setBackgroundResource(dot_focused);
        }
        if (second_ll.getChildCount() > 0 && !(second_ll.getChildAt(0) instanceof LinearLayout)) {
            second_ll.addView(dot_ll, 0);
        } else {
            second_ll.addView(dot_ll);
        }
    }

    /**
     * Like setDotViewBelow(int, int) with the caller's dot_lp on every dot; the spacer height
     * comes from measuring with those params.
     */
    public void setDotViewBelow(int dot_focused, int dot_normal, LinearLayout.LayoutParams dot_lp)
    {
        this.dot_focused = dot_focused;
        this.dot_normal = dot_normal;

        dot_ll = new LinearLayout(context);
        dot_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dot_ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dot_ll.setLayoutParams(lp);

        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(dot_normal);
                view.setLayoutParams(dot_lp);
                dot_ll.addView(view);
            }
            dot_ll.getChildAt(0).setBackgroundResource(dot_focused);
        }

        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        View v = new View(context);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dot_ll.measure(w, h);
        int height = dot_ll.getMeasuredHeight();

        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        second_ll.addView(v, second_ll.getChildCount());

        main_ll.addView(dot_ll);
    }

    /**
     * Overlays a caption strip on the pager, starting with the first entry's value under textfrom,
     * or empty if that entry lacks it; without data the caption stays blank until the first page
     * change.
     */
    public void setTextAbove(String textfrom)
    {
        this.textfrom = textfrom;
        text_ll = new LinearLayout(context);
        text_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        TextView tv = new TextView(context);
        text_ll.addView(tv);
        if (data != null && data.size() > 0) {
            tv.setText((data.get(0).get(textfrom) == null ? "" : data.get(0).get(textfrom).toString()));
        }
        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Same placement rule as the overlaid dots.
        if (second_ll.getChildCount() > 0 && !(second_ll.getChildAt(0) instanceof LinearLayout)) {
            second_ll.addView(text_ll, 0);
        } else {
            second_ll.addView(text_ll);
        }
    }

    /**
     * Places the caption strip under the pager, with a matching spacer in second_ll measured as in
     * setDotViewBelow.
     */
    public void setTextBelow(String textfrom)
    {
        this.textfrom = textfrom;
        text_ll = new LinearLayout(context);
        text_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        TextView tv = new TextView(context);
        text_ll.addView(tv);
        if (data != null && data.size() > 0) {
            tv.setText((data.get(0).get(textfrom) == null ? "" : data.get(0).get(textfrom).toString()));
        }

        second_ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        View v = new View(context);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text_ll.measure(w, h);
        int height = text_ll.getMeasuredHeight();

        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        second_ll.addView(v, second_ll.getChildCount());

        main_ll.addView(text_ll);
    }

    /**
     * Load more option
     */
    public void setLoadMore()
    {
        // Appends a fixed text page last and marks the adapter's last page as load-more so it is
        // not bound to data; needs show to have run, and dots built earlier get no dot for this
        // page.
        TextView tv = new TextView(context);
        tv.setText("加载更多");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.parseColor("#000000"));
        views.add(tv);

        // Opening load more
        fdViewPagerAdapter.setLoadMoreOn();
        // The list is shared with the adapter, so notifying is enough for getCount to include the
        // new page.
        fdViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Load more option
     */
    public void setLoadMore(int moreLayout)
    {
        // Same as setLoadMore() with a page inflated from moreLayout.
        views.add(LayoutInflater.from(context).inflate(moreLayout, null));
        // Opening load more
        fdViewPagerAdapter.setLoadMoreOn();
        fdViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Load more option
     */
    public void setLoadMore(View moreView)
    {
        // Same as setLoadMore() with a caller-supplied page view.
        views.add(moreView);
        // Opening load more
        fdViewPagerAdapter.setLoadMoreOn();
        fdViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Closure load more option
     */
    public void setLoadMoreOFF()
    {
        // Removes the last page, the one setLoadMore appended, so setLoadMore must have run.
        views.remove(views.size() - 1);
        // Closing load more
        fdViewPagerAdapter.setLoadMoreOff();
        fdViewPagerAdapter.notifyDataSetChanged();
        if (dot_ll != null && dot_ll.getChildCount() > views.size()) { // the load-more page has a dot only if the dots were set up after it
            // With 3 entries and dots built after setLoadMore there are 4 dots and views now holds
            // 3, so the extra dot goes.
            dot_ll.removeViewAt(dot_ll.getChildCount() - 1);
        }
    }

    /**
     * Clear to cache memory
     */
    public void clear()
    {
        // No-op before show; otherwise asks the image loader to drop its memory cache.
        if (fdViewPagerAdapter != null) {
            fdViewPagerAdapter.clear();
        }
    }

    /**
     * Contiune add data
     * 
     * @param updateData
     *            New data added
     */
    public void upDate(ArrayList<HashMap<String, Object>> updateData)
    {
        // Appends through the adapter into the shared data list and needs show to have run;
        // getCount follows views, which this does not extend.
        fdViewPagerAdapter.upDate(updateData);
    }

    /**
     * Page tap callback; the adapter passes the tapped page view and its index.
     */
    public interface FDViewPagerOnClickListener
    {
        /**
         * @param position
         *            position of the clicked page
         */
        public void fdViewPagerOnClickListener(View v, int position);
    }

    /**
     * Scroll callbacks are unused; only page selection drives the dots and caption.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Skips when position has no dot, e.g. a load-more page added after the dots were built;
        // oldPosition then keeps the last dotted page, so returning to it clears and refocuses the
        // right dot.
        if (dot_ll != null && dot_ll.getChildCount() > position) {
            dot_ll.getChildAt(oldPosition).setBackgroundResource(dot_normal);
            dot_ll.getChildAt(position).setBackgroundResource(dot_focused);
            oldPosition = position;
        }
        if (text_ll != null && text_ll.getChildCount() > 0) {
            // Only existing entries update the caption; on the load-more page the previous text
            // stays.
            if (data != null && data.size() > position) {
                TextView tv = (TextView) text_ll.getChildAt(0);
                tv.setText((data.get(position).get(textfrom) == null ? "" : data.get(position).get(textfrom).toString()));
            }
        }
    }
}
