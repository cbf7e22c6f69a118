/*
 * Orders folders by name from Z to A, ignoring case, by swapping the compared operands.
 */
package com.telvara.nplayer.items;

import java.util.Comparator;

public class ArtistNameDescComparator implements Comparator<Artist2> {
    @Override
    public int compare(Artist2 a1, Artist2 a2) {
        return a2.getName().compareToIgnoreCase(a1.getName());
    }
}
