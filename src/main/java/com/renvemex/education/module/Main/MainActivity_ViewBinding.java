/*
 * ButterKnife binding for MainActivity. The constructor finds the bottom navigation bar and the
 * bottom line in the given view and assigns them to the activity's @BindView fields, and unbind
 * sets them back to null. The one-argument constructor searches the window's decor view.
 */
package com.renvemex.education.module.Main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvemex.basic.ui.bottomNavigationBar.BottomNavigationBar;
import com.renvemex.education.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw when the id is not found, naming the field in the
        // message.
        target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'mBottomNavigationBar'", BottomNavigationBar.class);
        target.mLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'mLine'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBottomNavigationBar = null;
        target.mLine = null;
    }
}
