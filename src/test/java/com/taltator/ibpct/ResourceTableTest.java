/*
 * Checks each field of the listed R classes, read by reflection, against the resource table that
 * Robolectric builds for the app. Every nested type class except styleable holds ids, and each id
 * must resolve through Resources to the same type and entry name as its field. For styleable,
 * every int[] entry in the app's own package must be an attr. Mismatches are gathered into one
 * list, so a failure shows all of them, not only the first.
 */
package com.taltator.ibpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field of the committed R classes names, in the built resource table, the resource of its
 * type and name at its committed id; every attr of a committed styleable exists.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    /**
     * The app's own R class and three library R classes, all checked against the same merged
     * table.
     */
    private static final Class<?>[] R_CLASSES = {R.class, androidx.recyclerview.R.class,
            androidx.lifecycle.runtime.R.class, com.fenlenia.lsplat.wechatlogin.R.class};

    @Test
    public void everyCommittedFieldResolvesToItsId() throws Exception {
        Resources resources = ApplicationProvider.getApplicationContext().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Class<?> rClass : R_CLASSES) {
            for (Class<?> typeClass : rClass.getDeclaredClasses()) {
                String type = typeClass.getSimpleName();
                for (Field field : typeClass.getDeclaredFields()) {
                    // Styleable classes also hold plain int index fields; only the int[] arrays
                    // are checked, and the continue skips the name check for both kinds, since an
                    // index is not a resource id.
                    if (type.equals("styleable")) {
                        if (field.getType() == int[].class) {
                            for (int attr : (int[]) field.get(null)) {
                                // The top byte of an id is its package; only 0x7f ids, the app's
                                // merged package, are looked up, so attrs of other packages pass
                                // unchecked.
                                if (attr >>> 24 == 0x7f && !resources.getResourceTypeName(attr).equals("attr")) {
                                    wrong.add(field.getName() + " " + Integer.toHexString(attr));
                                }
                            }
                        }
                        continue;
                    }
                    // Static fields are read with a null target.
                    int id = field.getInt(null);
                    // Style entries in the table use dots where the R field has underscores, so a
                    // field Theme_App is expected as style/Theme.App.
                    String expected = type + "/" + (type.equals("style") ? field.getName().replace('_', '.') : field.getName());
                    String actual;
                    try {
                        actual = resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
                    } catch (Resources.NotFoundException e) {
                        // An id that is absent from the table is recorded as a mismatch instead of
                        // ending the test, so the remaining fields are still checked.
                        actual = "missing";
                    }
                    if (!expected.equals(actual)) {
                        wrong.add(expected + " = 0x" + Integer.toHexString(id) + " -> " + actual);
                    }
                    checked++;
                }
            }
        }
        // Guards against a pass that walked nothing, for example if getDeclaredClasses found no
        // nested type classes.
        assertTrue(checked > 1500);
        // Comparing with the empty string puts every mismatch, one per line, into the failure
        // message.
        assertEquals("", String.join("\n", wrong));
    }
}
