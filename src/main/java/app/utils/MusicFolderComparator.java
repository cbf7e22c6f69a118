/*
 * Orders MusicFolder items so folders come before other entries, with names compared
 * case-insensitively inside each group.
 */
package app.utils;

import com.telvara.nplayer.items.MusicFolder;

import java.util.Comparator;

// Comparator for keeping top-level folders always on top of list
public class MusicFolderComparator implements Comparator<MusicFolder> {
    @Override
    public int compare(MusicFolder m1, MusicFolder m2) {
        // Two non-folders are ordered purely by name, e.g. "beta" before "Gamma".
        if (!m1.isFolder() && !m2.isFolder()) {
            return m1.getName().compareToIgnoreCase(m2.getName());
        }
        if (m1 == m2)
            return 0;

        if (m1.isFolder() && !m2.isFolder()) {
            return -1;
        }
        if (!m1.isFolder() && m2.isFolder()) {
            return 1;
        }
        return  m1.getName().compareToIgnoreCase(m2.getName());
    }
}
