/*
 * Writes SuggestionItem entities through ObjectBox: the two-argument constructor hands the shared
 * static entityInfo to the base Cursor, and a passes an item's name and title to one collect313311
 * call.
 */
package com.telvara.nplayer.items;

import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SuggestionItemCursor extends Cursor<SuggestionItem> {

    private static io.objectbox.EntityInfo entityInfo = new com.telvara.nplayer.items.SuggestionItemEntityInfo();

    private static final int nameId = com.telvara.nplayer.items.SuggestionItemEntityInfo.NameProperty.b;

    private static final int titleId = com.telvara.nplayer.items.SuggestionItemEntityInfo.TitleProperty.b;

    public SuggestionItemCursor() {
    }

    public SuggestionItemCursor(Transaction tx, long rawCursor) {
        super(tx, rawCursor, entityInfo);
    }

    @Override
    public final long a(SuggestionItem object) {
        String name = object.getName();
        // A null name sends 0 instead of nameId, so that property is left unset rather than
        // stored.
        int nameOffset = name != null ? nameId : 0;
        String title = object.getTitle();
        int titleOffset = title != null ? titleId : 0;
        // Stores the two string properties natively and returns the id assigned to the entity
        long id = collect313311(this.b, object.getId(), 3, nameOffset, name, titleOffset, title, 0,
                null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back means an item saved with id 0 leaves carrying its assigned
        // id.
        object.setId(id);
        return id;
    }

}
