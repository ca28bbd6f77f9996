/*
 * A horizontal bar of two equal-width buttons built in code, red on the left and blue on the
 * right, whose clicks go through one shared onClick to the ButtonClickEvents set by
 * setOnButtonClickEvent.
 */
package com.rennozo.bigmanager.forworker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 红、蓝两个按钮：红色 设备巡检，蓝色 故障申报
 */
public class TwoButtons extends LinearLayout implements View.OnClickListener {

    private Button redButton;
    private Button blueButton;
    private ButtonClickEvents buttonClickEvents;

    public interface ButtonClickEvents {
        void redButtonClick();

        void blueButtonClick();
    }

    public TwoButtons(Context context) {
        super(context);
        init(context);
    }

    public TwoButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        redButton = addButton(context, "设备巡检", Color.parseColor("#FFE64340"));
        blueButton = addButton(context, "故障申报", Color.parseColor("#FF1E88E5"));
    }

    private Button addButton(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(this);
        // Width 0 with weight 1 for each button splits the width evenly, and the buttons appear in
        // the order they are added.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setOnButtonClickEvent(ButtonClickEvents buttonClickEvents) {
        this.buttonClickEvents = buttonClickEvents;
    }

    @Override
    public void onClick(View v) {
        // Before any listener is set, clicks are ignored.
        if (buttonClickEvents == null) {
            return;
        }
        // Buttons are told apart by identity against the two fields, so redButtonClick fires only
        // for the first button.
        if (v == redButton) {
            buttonClickEvents.redButtonClick();
        } else if (v == blueButton) {
            buttonClickEvents.blueButtonClick();
        }
    }
}
