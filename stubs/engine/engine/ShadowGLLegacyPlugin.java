// Stand-in for the native engine: the native of com.solsatra.GLLegacy.GLLegacyPlugin.
package engine;

import com.solsatra.GLLegacy.GLLegacyPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLLegacyPlugin.class)
public class ShadowGLLegacyPlugin {
    @Implementation protected static boolean NativeHandleBackKey() { Natives.call("GLLegacyPlugin.NativeHandleBackKey"); return false; }
}
