// Stand-in for NoticeView (ezy.ui.view.NoticeView, not served by any registry): a TextSwitcher that shows
// the given notices one after another, each for 3 s, and tells which one is shown.
package ezy.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class NoticeView extends TextSwitcher {

    private static final int INTERVAL = 3000;

    private List<String> notices = new ArrayList<>();
    private int index = -1;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % notices.size();
            // TextSwitcher.setText, written through getDisplayedChild()
            ((TextView) getChildAt(1 - getDisplayedChild())).setText(notices.get(index));
            showNext();
            if (notices.size() > 1) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
        });
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** Shows the notices in turn, from the first. */
    public void start(List<String> notices) {
        this.notices = notices;
        index = -1;
        removeCallbacks(next);
        if (!notices.isEmpty()) {
            next.run();
        }
    }

    /** The index of the notice shown, -1 before any. */
    public int getIndex() {
        return index;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
