/*
 * Checks that SecurePrefsEditor with AES writes string, int, boolean and string-set values under
 * keys and values that differ from the plain ones, while NONE writes them as given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsEditorTest {
    @Test
    public void aesEditorStoresNoKeyOrValueAsGivenWhileNoneDoes() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("secure", Context.MODE_PRIVATE);
        new SecurePrefsEditor(prefs.edit(), EncryptionType.AES).content("pin", "1234").content("count", 7)
                .content("on", true).content("names", Collections.singleton("Ann")).apply();
        // Four content calls give four entries, one per key.
        assertEquals(4, prefs.getAll().size());
        assertTrue(Collections.disjoint(prefs.getAll().keySet(), Arrays.asList("pin", "count", "on", "names")));
        for (Object value : prefs.getAll().values()) {
            // The pattern matches the plain forms, including the set's toString "[Ann]"; the
            // message shows any value that matched.
            assertFalse(String.valueOf(value), String.valueOf(value).matches("1234|7|true|\\[Ann\\]"));
        }
        // Same preferences file: the plain "pin" entry is added next to the four AES entries.
        new SecurePrefsEditor(prefs.edit(), EncryptionType.NONE).content("pin", "1234").apply();
        assertEquals("1234", prefs.getString("pin", null));
    }
}
