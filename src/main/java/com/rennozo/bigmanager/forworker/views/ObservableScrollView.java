/*
 * A ScrollView subclass with the code and XML-inflation constructors that adds no behaviour of its
 * own.
 */
package com.rennozo.bigmanager.forworker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
