/*
 * Keeps a flat list of menu items, sorted by order, behind the Menu interface, without submenus.
 * Every add path, including a(b_2) for an item built elsewhere, ranks the order's category bits
 * with b(int) and inserts at the index a(ArrayList,int) returns, so d stays in display order and
 * getItem(i) reads it by position. Lookups by id, group or shortcut scan d linearly, and
 * setQwertyMode decides which shortcut key the scan compares. a(int) makes a truncated copy and
 * b() drops hidden items.
 */
package com.cocosw.bottomsheet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class a_2 implements Menu {
    /**
     * Items in display order; every insertion goes through the ordered-index search, and removals
     * leave the rest in their relative order.
     */
    private ArrayList<b_2> d;

    private Context b;
    /**
     * Qwerty mode: true compares key codes with alphabetic shortcuts, false with numeric ones.
     */
    private boolean c;


    a_2(Context context) {
        this.b = context;
        d = new ArrayList<>();
    }

    public Context a() {
        return b;
    }

    /**
     * Scans from the end for the last item whose getOrder() is at most the key and returns the
     * slot after it, or 0 when none qualifies or the list is empty. Equal keys land after existing
     * ones, so items of one rank keep the order they were added in. Example: orders [1, 3, 3] with
     * key 3 give index 3.
     */
    private static int a(ArrayList<b_2> items, int ordering) {
        for (int i = items.size() - 1; i >= 0; i--) {
            b_2 item = items.get(i);
            if (item.getOrder() <= ordering) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Replaces the category bits of an order with the sort rank of that category.
     */
    private static int b(int order) {
        // The shift is signed, so an order with the top bit set yields a negative category and is
        // rejected. Example: 0x00020007 gives category 2, rank a[2] = 5 and result 0x00050007;
        // category 6 or above throws.
        int category = (order & 0xffff0000) >> 16;
        if (category < 0 || category >= a.length) {
            throw new IllegalArgumentException("order does not contain a valid category.");
        }
        int categoryOrder = a_2.a[category];
        order = (order & 0x0000ffff) | (categoryOrder << 16);
        return order;
    }

    @Override
    public MenuItem add(CharSequence charSequence) {
        return add(0, 0, 0, charSequence);
    }

    @Override
    public MenuItem add(int i) {
        return add(0, 0, 0, i);
    }

    @Override
    public MenuItem add(int i, int i2, int i3, int i4) {
        return add(i, i2, i3, b.getResources().getString(i4));
    }

    @Override
    public MenuItem add(int group, int id, int ordering, CharSequence s) {
        // The item keeps the caller's raw ordering; only the insertion key computed below is
        // ranked.
        b_2 item = new b_2(a(), group, id, 0, ordering, s);

        ordering = b(ordering);
        int index = a(d, ordering);
        d.add(index, item);
        return item;
    }


    // sort rank per category
    private static final int[] a = new int[]{1, 4, 5, 3, 2, 0};

    MenuItem a(b_2 item) {
        int ordering = b(item.getOrder());
        int index = a(d, ordering);
        d.add(index, item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(int i) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i2, int i3, int i4) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i2, int i3, CharSequence charSequence) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(CharSequence charSequence) {
        return null;
    }

    @Override
    public int addIntentOptions(int i, int i2, int i3, ComponentName componentName, Intent[] intents, Intent intent, int i4,
                                MenuItem[] menuItems) {
        // Each resolved activity becomes one item in group i; returns how many were added, 0 when
        // the query yields null.
        PackageManager pm = b.getPackageManager();
        final List<ResolveInfo> lri =
                pm.queryIntentActivityOptions(componentName, intents, intent, 0);
        final int N = lri != null ? lri.size() : 0;

        // Without FLAG_APPEND_TO_GROUP the group's earlier items are removed before the new ones
        // go in.
        if ((i4 & Menu.FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(i);
        }

        for (int j = 0; j < N; j++) {
            final ResolveInfo ri = lri.get(j);
            // A non-negative specificIndex means the match came from intents[specificIndex], so
            // that intent is copied; otherwise the general intent is. Setting the component makes
            // the item launch exactly the resolved activity.
            final Intent rintent = new Intent(
                    ri.specificIndex < 0 ? intent : intents[ri.specificIndex]);
            rintent.setComponent(new ComponentName(
                    ri.activityInfo.applicationInfo.packageName,
                    ri.activityInfo.name));
            final MenuItem item = add(i, i2, i3, ri.loadLabel(pm))
                    .setIcon(ri.loadIcon(pm))
                    .setIntent(rintent);
            // menuItems, when given, is indexed like intents and receives the item made for each
            // specific match.
            if (menuItems != null && ri.specificIndex >= 0) {
                menuItems[ri.specificIndex] = item;
            }
        }

        return N;
    }

    @Override
    public void clear() {
        d.clear();
    }

    @Override
    public void close() {

    }

    /**
     * Returns the index of the first item with the id, so with duplicate ids the earliest wins; -1
     * when absent.
     */
    private int c(int id) {
        int size = d.size();
        for (int i = 0; i < size; i++) {
            b_2 item = d.get(i);
            if (item.getItemId() == id) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public MenuItem findItem(int id) {
        int index = c(id);
        if (index < 0)
            return null;
        return d.get(index);
    }

    @Override
    public MenuItem getItem(int i) {
        return d.get(i);
    }

    @Override
    public boolean hasVisibleItems() {
        ArrayList<b_2> items = this.d;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            b_2 item = items.get(i);
            if (item.isVisible())
                return true;
        }
        return false;
    }

    /**
     * Total number of items.
     */
    @Override
    public int size() {
        return d.size();
    }


    /**
     * Copies the first size items into a new menu with the same context; the item objects are
     * shared with this menu, and a size beyond the item count throws. The qwerty flag is not
     * carried over.
     */
    a_2 a(int size) {
        a_2 menu = new a_2(a());
        menu.d = new ArrayList<>(d.subList(0, size));
        return menu;
    }

    void b() {
        // Drops every invisible item in place; removing through the iterator avoids a
        // ConcurrentModificationException during the loop.
        Iterator<b_2> iterator = d.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isVisible()) {
                iterator.remove();
            }
        }
    }

    private b_2 a(int keyCode, KeyEvent event) {
        // The event is not consulted; only keyCode is compared, against the shortcut chosen by the
        // qwerty flag, and the first match wins.
        final boolean qwerty = c;
        ArrayList<b_2> items = this.d;
        final int N = items.size();

        for (int i = 0; i < N; i++) {
            b_2 item = items.get(i);

            if (keyCode == (qwerty ? item.getAlphabeticShortcut() : item.getNumericShortcut()))
                return item;
        }
        return null;
    }

    @Override
    public boolean isShortcutKey(int i, KeyEvent keyEvent) {
        return a(i, keyEvent) != null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // Look for an item whose identifier is the id.
        int index = c(id);
        if (index < 0)
            return false;

        b_2 item = d.get(index);
        // The flags argument is ignored; the result is whatever the item's b() returns.
        return item.b();
    }

    @Override
    public boolean performShortcut(int i, KeyEvent keyEvent, int i1) {
        b_2 item = a(i, keyEvent);

        if (item == null)
            return false;

        return item.b();

    }

    @Override
    public void removeGroup(int groupId) {
        ArrayList<b_2> items = this.d;
        int N = items.size();

        // After a removal the next item shifts into index i, so i and N step back to test it too.
        // Example: groups [1, 1, 2] with groupId 1 remove index 0 twice, leaving [2].
        for (int i = 0; i < N; i++) {
            b_2 curItem = items.get(i);
            if (curItem.getGroupId() == groupId) {
                items.remove(i);
                i--;
                N--;
            }
        }
    }

    @Override
    public void removeItem(int id) {
        int index = c(id);
        if (index < 0)
            return;
        d.remove(index);
    }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean onlyExclusive) {
        ArrayList<b_2> items = this.d;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            b_2 item = items.get(i);
            if (item.getGroupId() == groupId) {
                item.setCheckable(checkable);
                item.a(onlyExclusive);
            }
        }
    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled) {
        ArrayList<b_2> items = this.d;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            b_2 item = items.get(i);
            if (item.getGroupId() == groupId) {
                (items.get(i)).setEnabled(enabled);
            }
        }
    }

    @Override
    public void setGroupVisible(int groupId, boolean visible) {
        ArrayList<b_2> items = this.d;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            b_2 item = items.get(i);
            if (item.getGroupId() == groupId) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setQwertyMode(boolean b) {
        c = b;
    }


}
