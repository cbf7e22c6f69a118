package com.telvara.nplayer.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity the resources of the language chosen in the settings.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * language is a code such as "en" or "pt-BR"; an empty one keeps the device language.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language != null && !language.isEmpty()) {
            String[] parts = language.split("[-_]");
            Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }
        return new LocaleContextWrapper(context);
    }
}
