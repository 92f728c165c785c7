/*
 * On a fresh application, XUserLoader.load picks the preview set from the default locale with
 * normal settings. German gives language 0, and French, which has no puzzles, falls back to
 * language 1. The test changes the JVM-wide default locale and puts it back afterwards.
 */
package com.mh.uxword;

import static org.junit.Assert.assertEquals;

import com.mh.oldversionlib.impl.XUserLoader;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XUserSettingsImpl;
import com.mh.xwordlib.interfaces.XUserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** A first start picks the device language's puzzles, or English when it has none. */
@RunWith(RobolectricTestRunner.class)
public class XUserLoaderTest {

    /**
     * The default locale as it was before the test, so restore can put it back for later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstStartTakesDeviceLanguageElseEnglish() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        XUserSettings user = new XUserLoader().load(RuntimeEnvironment.getApplication());
        assertEquals(new XIndex(0, 0), user.getRecentPreviewIndex());
        assertEquals(XUserSettingsImpl.NORMAL, user);

        Locale.setDefault(Locale.FRANCE);
        assertEquals(new XIndex(1, 0), new XUserLoader().load(RuntimeEnvironment.getApplication()).getRecentPreviewIndex());
    }
}
