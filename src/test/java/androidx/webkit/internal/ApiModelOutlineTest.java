/*
 * Checks three static helpers named m on ApiHelperForN$$ExternalSyntheticApiModelOutline0 against
 * the platform types they return or change. Insets set on a WindowInsets builder must survive
 * building and copying. A one-entry map must yield a TouchDelegateInfo holding that region, and an
 * EditorInfo must keep the MIME-type array it was given.
 */
package androidx.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Insets;
import android.graphics.Region;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApiModelOutlineTest {

    @Test
    public void outlinesBuildInsetsTouchDelegateInfoAndSetMimeTypes() {
        Insets bars = Insets.of(1, 2, 3, 4);
        WindowInsets insets = ApiHelperForN$$ExternalSyntheticApiModelOutline0.m()
                .setSystemWindowInsets(bars).build();
        assertEquals(bars, insets.getSystemWindowInsets());
        // The overload that takes insets is checked by rebuilding from the built insets and
        // reading the same values back.
        assertEquals(bars, ApiHelperForN$$ExternalSyntheticApiModelOutline0.m(insets).build()
                .getSystemWindowInsets());

        Region region = new Region(0, 0, 10, 10);
        View target = new View(RuntimeEnvironment.getApplication());
        AccessibilityNodeInfo.TouchDelegateInfo info = ApiHelperForN$$ExternalSyntheticApiModelOutline0
                .m(Collections.singletonMap(region, target));
        assertEquals(1, info.getRegionCount());
        assertSame(region, info.getRegionAt(0));

        EditorInfo editorInfo = new EditorInfo();
        String[] types = {"image/png"};
        ApiHelperForN$$ExternalSyntheticApiModelOutline0.m(editorInfo, types);
        // assertSame rather than assertEquals: the very array passed in must be stored, not a copy
        // of it.
        assertSame(types, editorInfo.contentMimeTypes);
    }
}
