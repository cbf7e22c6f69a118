/*
 * Persists SuggestionItemTwo entities with ObjectBox, mirroring the first cursor but reading its
 * property numbers from NameTwoProperty and TitleTwoProperty; a sends name and title to
 * collect313311 and copies the resulting id back.
 */
package com.telvara.nplayer.items;

import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SuggestionItemTwoCursor extends Cursor<SuggestionItemTwo> {

    private static io.objectbox.EntityInfo entityInfo = new com.telvara.nplayer.items.SuggestionItemTwoEntityInfo();

    private static final int nameId = com.telvara.nplayer.items.SuggestionItemTwoEntityInfo.NameTwoProperty.b;

    private static final int titleId = com.telvara.nplayer.items.SuggestionItemTwoEntityInfo.TitleTwoProperty.b;

    public SuggestionItemTwoCursor() {
    }

    public SuggestionItemTwoCursor(Transaction tx, long rawCursor) {
        super(tx, rawCursor, entityInfo);
    }

    @Override
    public final long a(SuggestionItemTwo object) {
        String name = object.getName();
        // When name is null its offset becomes 0, so the native write skips that property.
        int nameOffset = name != null ? nameId : 0;
        String title = object.getTitle();
        // The title follows the same rule, so each string is sent only when non-null.
        int titleOffset = title != null ? titleId : 0;
        // Stores the two string properties natively and returns the id assigned to the entity
        long id = collect313311(this.b, object.getId(), 3, nameOffset, name, titleOffset, title, 0,
                null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Setting the id keeps the object in step with the stored record for later updates.
        object.setId(id);
        return id;
    }

}
