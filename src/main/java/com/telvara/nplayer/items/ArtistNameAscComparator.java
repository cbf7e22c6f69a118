/*
 * Orders folders by name from A to Z, ignoring letter case, through compareToIgnoreCase.
 */
package com.telvara.nplayer.items;

import java.util.Comparator;

public class ArtistNameAscComparator implements Comparator<Artist2> {
    @Override
    public int compare(Artist2 a1, Artist2 a2) {
        return a1.getName().compareToIgnoreCase(a2.getName());
    }
}
