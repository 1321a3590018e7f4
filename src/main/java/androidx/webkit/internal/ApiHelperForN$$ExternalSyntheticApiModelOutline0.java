/*
 * Exposes four platform operations as static overloads that share one name and are told apart only
 * by their parameter lists: building window insets, wrapping a touch delegate map, and setting the
 * content MIME types an editor accepts.
 */
package androidx.webkit.internal;

import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final /* synthetic */ class ApiHelperForN$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ WindowInsets.Builder m() {
        return new WindowInsets.Builder();
    }

    public static /* synthetic */ WindowInsets.Builder m(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // The caller's array reference is stored as is, so later changes to that array show
        // through this editor info.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
