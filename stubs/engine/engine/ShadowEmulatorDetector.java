// Stand-in for the native engine's file reader behind EmulatorDetector: answers whether the file holds the
// keyword (ignoring case); a missing or unreadable file answers false.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.EmulatorDetector;

@Implements(EmulatorDetector.class)
public class ShadowEmulatorDetector {
    @Implementation
    protected static boolean NativeReadFileContent(String filepath, String keyword) {
        Natives.call("EmulatorDetector.NativeReadFileContent", filepath, keyword);
        try {
            String text = new String(Files.readAllBytes(Paths.get(filepath)), StandardCharsets.ISO_8859_1);
            return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
        } catch (Exception e) {
            return false;
        }
    }
}
