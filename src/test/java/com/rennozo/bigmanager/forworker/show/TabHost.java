package com.rennozo.bigmanager.forworker.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** Hosts one of MainActivity's tab fragments (extra "tab": its class name), as MainActivity does. */
public class TabHost extends FragmentActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        FrameLayout f = new FrameLayout(this);
        f.setId(1);
        setContentView(f);
        try {
            getSupportFragmentManager().beginTransaction().add(1, (Fragment) Class.forName(getIntent().getStringExtra("tab")).newInstance()).commitNow();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
