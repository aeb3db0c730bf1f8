/*
 * Checks FirebaseUtils' key fallback against a full start of the app. Each test writes a
 * properties file into a temporary folder, boots the app with that file as its Remote Config
 * source, and reads values back through the activity's config. The cases cover a v6_ key that
 * wins, a blank v6_ key, and a value that is not a number.
 */
package free.real.instant.likes;

import static org.junit.Assert.assertEquals;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import free.real.instant.likes.utils.FirebaseUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The remote values' look-up order: the v6_ key, then the plain key, then the default.
 */
public class FirebaseUtilsTest extends AppHost {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TemporaryFolder deletes the file after each test, and start points the Remote Config source
     * at it.
     */
    private FirebaseRemoteConfig fetched(String values) throws Exception {
        File file = folder.newFile("remote-config.properties");
        Files.write(file.toPath(), values.getBytes(StandardCharsets.UTF_8));
        return start(file.getPath()).getFirebaseRemoteConfig();
    }

    @Test
    public void longTakesVersionedKeyThenPlainKeyThenDefault() throws Exception {
        // a: v6_a=1 wins over a=2. b: no v6_ key, so 3. c: v6_c is blank, so it falls back to c=4.
        // d: x is not a long, so the default 9. e: v6_e=x is not a long, which gives 9 without
        // trying e=5. missing gives 9.
        FirebaseRemoteConfig config = fetched("v6_a=1\na=2\nb=3\nv6_c=\nc=4\nd=x\nv6_e=x\ne=5\n");
        assertEquals(1L, (long) FirebaseUtils.getRemoteConfigLong(config, "a", 9L));
        assertEquals(3L, (long) FirebaseUtils.getRemoteConfigLong(config, "b", 9L));
        assertEquals(4L, (long) FirebaseUtils.getRemoteConfigLong(config, "c", 9L));
        assertEquals(9L, (long) FirebaseUtils.getRemoteConfigLong(config, "d", 9L));
        assertEquals(9L, (long) FirebaseUtils.getRemoteConfigLong(config, "e", 9L));
        assertEquals(9L, (long) FirebaseUtils.getRemoteConfigLong(config, "missing", 9L));
    }

    @Test
    public void stringTakesVersionedKeyThenPlainKeyThenDefault() throws Exception {
        // a gives x over y. b has no v6_ key, so z. c is blank under both keys, so the default.
        // Blank values count as absent.
        FirebaseRemoteConfig config = fetched("v6_a=x\na=y\nb=z\nv6_c=\nc=\n");
        assertEquals("x", FirebaseUtils.getRemoteConfigString(config, "a", "default"));
        assertEquals("z", FirebaseUtils.getRemoteConfigString(config, "b", "default"));
        assertEquals("default", FirebaseUtils.getRemoteConfigString(config, "c", "default"));
        assertEquals("default", FirebaseUtils.getRemoteConfigString(config, "missing", "default"));
    }
}
