/*
 * Checks FNCY_DatabaseSource end to end: inserts, update by id, reading back after reopening,
 * favourites and clearing.
 */
package com.drabeto.screentranslator.snaptranslator.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.drabeto.screentranslator.snaptranslator.Models.SpeechToTextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSourceTest {
    private static String rows(List<SpeechToTextModel> list) {
        // Rows are sorted as strings so the check does not depend on the order onRead returns.
        return list.stream().map(m -> m.getColumnID() + ":" + m.getSTTOrig() + "," + m.getSTTTrans() + "," + m.getSTTSourceCode() + "," + m.getSTTTargetCode() + "," + m.getSTTType()).sorted().collect(Collectors.joining(" "));
    }

    @Test
    public void insertReadUpdateFavouritesAndClear() {
        FNCY_DatabaseSource db = new FNCY_DatabaseSource(RuntimeEnvironment.getApplication());
        int a = db.onInsert(new SpeechToTextModel("one", "uno", "en", "es", 1));
        int b = db.onInsert(new SpeechToTextModel("dos", "two", "es", "en", 0));
        int c = db.onInsert(new SpeechToTextModel("three", "tres", "en", "es", 1));
        // Returned ids are positive and grow in insertion order.
        assertTrue(a > 0 && a < b && b < c);
        ContentValues values = new ContentValues();
        values.put("STTTrans", "deux");
        // Only STTTrans of row b changes; its other columns keep their values.
        db.onUpdate(values, b);
        db.close();
        // The data is read after closing and reopening the source.
        db.open();
        assertEquals(a + ":one,uno,en,es,1 " + b + ":dos,deux,es,en,0 " + c + ":three,tres,en,es,1", rows(db.onRead()));
        List<SpeechToTextModel> favourites = db.getFavlist();
        assertEquals(2, favourites.size());
        assertEquals(c, favourites.get(0).getColumnID());
        // Favourites are the rows with type 1, newest id first, so c comes before a.
        assertEquals(a, favourites.get(1).getColumnID());
        db.onClearHistory();
        assertTrue(db.onRead().isEmpty());
    }
}
