/*
 * Checks the app's start, which Robolectric runs by creating the application before the test,
 * without driving any screen.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartReplacesMonospaceWithTheAssetFont() {
        // Passes only if the static MONOSPACE constant now carries a font whose family name is the
        // asset file's name.
        assertEquals("OpenSans-Bold.ttf", shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());
    }
}
