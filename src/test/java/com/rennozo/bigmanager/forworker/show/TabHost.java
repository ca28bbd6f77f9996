package com.rennozo.bigmanager.forworker.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.rennozo.bigmanager.forworker.Screens;

/** Hosts one of MainActivity's tab fragments (extra "tab": its class name), as MainActivity does. */
public class TabHost extends FragmentActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        FrameLayout f = new FrameLayout(this);
        // The container is given id 1 so the transaction below can place the fragment in it.
        f.setId(1);
        setContentView(f);
        try {
            // commitNow puts the fragment's views in place before onCreate returns, so tests find
            // them at once.
            getSupportFragmentManager().beginTransaction().add(1, (Fragment) Class.forName(getIntent().getStringExtra("tab")).newInstance()).commitNow();
        } catch (ReflectiveOperationException e) {
            // A missing or wrong class name fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Finishes the screens a test left open, so that they leave the (static) EventBus before the next test. */
    public static void closeAll(Screens screens) {
        while (screens.top() != null) {
            screens.top().finish();
            // Lets the finish take effect, so the next top() sees the screen below; the loop ends
            // when none is left.
            screens.follow();
        }
    }
}
