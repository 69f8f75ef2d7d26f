/*
 * Checks the static language tables as plain JUnit, without Robolectric. The text source list
 * equals the target list with "auto" added in front, names and codes line up by index, and each of
 * the 24 image languages maps through its translation code to a target language whose name starts
 * its own name.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import static com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class LanguagePreferenceTest {
    @Test
    public void namesAndCodesAlignAndOnlySourceHasAuto() {
        // The source lists have one entry more than the target lists (108 against 107) because of
        // "auto" at index 0.
        assertEquals(108, getSourceLangName().size());
        assertEquals(108, getSourceLangCode().size());
        assertEquals(107, getTargetLangName().size());
        assertEquals(107, getTargetLangCode().size());
        assertEquals("auto", getSourceLangCode().get(0));
        // Together with the sizes, this means a language's source index is always its target index
        // plus 1.
        assertEquals(getSourceLangCode().subList(1, 108), getTargetLangCode());
        assertEquals(getSourceLangName().subList(1, 108), getTargetLangName());
        assertFalse(getTargetLangCode().contains("auto"));
        assertEquals(getTargetLangName().indexOf("English"), getTargetLangCode().indexOf("en"));
        assertEquals(getTargetLangName().indexOf("Spanish"), getTargetLangCode().indexOf("es"));
        List<String> names = getImageSourceLangName(), codes = getImageSourceLangCode(), trans = getImageSourceTransCode();
        assertEquals(24, names.size());
        assertEquals(24, codes.size());
        assertEquals(24, trans.size());
        assertFalse(codes.contains("auto") || trans.contains("auto"));
        // Image codes are three letters and sit at the same index as their names.
        for (String[] row : new String[][]{{"English", "eng"}, {"Spanish", "spa"}, {"German", "ger"}, {"Turkish", "tur"}, {"Chinese (Simplified)", "chs"}, {"Chinese (Traditional)", "cht"}})
            assertEquals(names.indexOf(row[0]), codes.indexOf(row[1]));
        for (int i = 0; i < 24; i++) {
            // If a translation code is missing from the target codes, indexOf gives -1 and get
            // throws IndexOutOfBoundsException, which fails the test.
            String name = getTargetLangName().get(getTargetLangCode().indexOf(trans.get(i)));
            // For example, "Chinese (Simplified)" passes only if the target name found for its
            // translation code is a case-insensitive prefix of it.
            assertTrue(names.get(i), names.get(i).toLowerCase().startsWith(name.toLowerCase()));
        }
    }
}
