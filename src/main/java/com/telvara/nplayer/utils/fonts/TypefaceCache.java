package com.telvara.nplayer.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces by key, made once: "light" and "bold" are the system's sans-serif light and bold. Any
 * other key, such as "dyslexic", has no font on the system and gets the default typeface.
 */
public class TypefaceCache {
    private static final HashMap<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface get(String key, Context context) {
        Typeface typeface = CACHE.get(key);
        if (typeface == null) {
            if ("light".equals(key))
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            else if ("bold".equals(key))
                typeface = Typeface.create("sans-serif", Typeface.BOLD);
            else
                typeface = Typeface.DEFAULT;
            CACHE.put(key, typeface);
        }
        return typeface;
    }
}
