package com.telvara.nplayer.stubs;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the playlist and song-menu tests do as the user: open a drawer page, pick an item of the
 * popup menu or bottom sheet on screen, and read the broadcasts that went out.
 */
public final class PlaylistUi {

    private PlaylistUi() {
    }

    /** Starts the home screen, then opens the drawer item's page. */
    public static NHomeActivity openPage(int navItemId) {
        NHomeActivity home = Robolectric.buildActivity(NHomeActivity.class).setup().get();
        TestMedia.settle();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(navItemId, 0);
        TestMedia.settle();
        return home;
    }

    /** Taps the item of the popup menu (or list popup) shown last. */
    public static void clickPopupItem(int itemId) {
        clickListItem(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), itemId);
    }

    /** The row at this position of the list, scrolled into view once the screen has settled. */
    public static View rowView(RecyclerView list, int row) {
        list.scrollToPosition(row);
        TestMedia.settle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    public static TextView rowText(RecyclerView list, int row, int id) {
        return rowView(list, row).findViewById(id);
    }

    /** Taps the menu button of a playlist row. */
    public static void openRowMenu(RecyclerView list, int row) {
        rowView(list, row).findViewById(R.id.playlist_item_menu).performClick();
        TestMedia.settle();
    }

    /** Taps the item of the bottom sheet (or other list dialog) shown last. */
    public static void clickSheetItem(int itemId) {
        clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), itemId);
    }

    private static void clickListItem(View root, int itemId) {
        AbsListView list = find(root, AbsListView.class);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, adapter.getItemId(i));
                TestMedia.settle();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A screen's private field, such as the action mode it keeps open. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The broadcasts with this action sent since the test began. */
    public static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }
}
