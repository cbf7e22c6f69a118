// Stand-in for MaterialCab (com.afollestad.materialcab, material-cab), which no registry here
// serves: a contextual toolbar put in place of the view (usually a ViewStub) with the given id in
// the activity's layout. It shows a title, a close button and a menu whose clicks, creation and
// end go to its Callback; its state can be saved in a Bundle and restored with restoreState.
package com.afollestad.materialcab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class MaterialCab {
    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private static final String KEY = "materialcab_";

    private final AppCompatActivity activity;
    private final int attachToId;
    private Toolbar toolbar;
    private Callback callback;
    private CharSequence title;
    private int menuRes;
    private int backgroundColor = Color.DKGRAY;
    private int closeDrawableRes;
    private boolean active;

    public MaterialCab(AppCompatActivity activity, int attachToId) {
        this.activity = activity;
        this.attachToId = attachToId;
    }

    public MaterialCab setBackgroundColor(int color) {
        backgroundColor = color;
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        return this;
    }

    public MaterialCab setCloseDrawableRes(int drawableRes) {
        closeDrawableRes = drawableRes;
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawableRes);
        }
        return this;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setTitle(CharSequence title) {
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        return this;
    }

    public boolean isActive() {
        return active;
    }

    /** Builds the toolbar's menu afresh and shows it, unless the callback declines. */
    public MaterialCab start(Callback callback) {
        this.callback = callback;
        if (toolbar == null && !attach()) {
            return this;
        }
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitle(title);
        if (closeDrawableRes != 0) {
            toolbar.setNavigationIcon(closeDrawableRes);
        }
        toolbar.getMenu().clear();
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        active = callback == null || callback.onCabCreated(this, toolbar.getMenu());
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Clears the title and menu of an earlier start, so the next start begins from nothing. */
    public MaterialCab reset() {
        title = null;
        if (toolbar != null) {
            toolbar.setTitle(null);
            toolbar.getMenu().clear();
        }
        return this;
    }

    /** Hides the toolbar unless the callback's onCabFinished declines. */
    public void finish() {
        if (callback != null && !callback.onCabFinished(this)) {
            return;
        }
        active = false;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void saveState(Bundle out) {
        out.putBoolean(KEY + "active", active);
        out.putCharSequence(KEY + "title", title);
        out.putInt(KEY + "menu", menuRes);
        out.putInt(KEY + "background", backgroundColor);
        out.putInt(KEY + "close", closeDrawableRes);
        out.putInt(KEY + "attach", attachToId);
    }

    /** The cab saved in the bundle, started again with the callback, or null if none was active. */
    public static MaterialCab restoreState(Bundle in, AppCompatActivity activity, Callback callback) {
        if (in == null || !in.getBoolean(KEY + "active")) {
            return null;
        }
        MaterialCab cab = new MaterialCab(activity, in.getInt(KEY + "attach"));
        cab.title = in.getCharSequence(KEY + "title");
        cab.menuRes = in.getInt(KEY + "menu");
        cab.backgroundColor = in.getInt(KEY + "background");
        cab.closeDrawableRes = in.getInt(KEY + "close");
        return cab.start(callback);
    }

    /** Replaces the view with the given id by the toolbar, or puts the toolbar inside it. */
    private boolean attach() {
        View target = activity.findViewById(attachToId);
        if (target == null) {
            return false;
        }
        if (target instanceof Toolbar) {
            toolbar = (Toolbar) target;
        } else {
            toolbar = new Toolbar(activity);
            toolbar.setTitleTextColor(Color.WHITE);
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).addView(toolbar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ViewGroup parent = (ViewGroup) target.getParent();
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                toolbar.setId(attachToId);
                parent.addView(toolbar, index, params);
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return callback != null && callback.onCabItemClicked(item);
            }
        });
        return true;
    }
}
