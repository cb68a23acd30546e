/*
 * Exercises three device helpers under Robolectric: input-method subtypes turned into method and
 * language JSON, the secure location mode mapped to an accuracy name, and the keyguard's secure
 * flag read as the lock-screen state. The location test writes each mode into Settings.Secure
 * through accuracy and reads it back through LocationAccuracyCompat. Only the subtype test
 * installs the EnabledSubtypes shadow, through @Config, so InputMethodCompat gets a fixed subtype
 * list.
 */
package com.belbelix.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The system's list of enabled subtypes, which Robolectric's own shadow doesn't keep. */
    @Implements(InputMethodManager.class)
    public static class EnabledSubtypes extends ShadowInputMethodManager {
        /**
         * Static because the test has no handle on the shadow instance Robolectric creates, so it
         * assigns the list here before calling the code under test.
         */
        static List<InputMethodSubtype> list;

        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo imi, boolean implicit) {
            // Both arguments are ignored, so every input method reports this same list.
            return list;
        }
    }

    @Test
    @Config(shadows = EnabledSubtypes.class)
    public void inputMethodSubtypesAreListedAsMethodAndLanguage() throws Exception {
        // One subtype is built from a language tag and one from an old-style locale, and the
        // assertions expect es-ES and en_US, the language each one was given.
        InputMethodSubtype spanish = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeMode("keyboard").setLanguageTag("es-ES").build();
        InputMethodSubtype voice = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeMode("voice").setSubtypeLocale("en_US").build();
        // The info only passes through to the shadow, which ignores it, so no service details are
        // needed.
        InputMethodInfo keyboard = new InputMethodInfo("com.example.ime", "com.example.ime.Keyboard", "Keyboard", null);
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        EnabledSubtypes.list = java.util.Arrays.asList(spanish, voice);

        List<JSONObject> subtypes = InputMethodCompat.getInputMethods(keyboard, manager);
        // The output order follows the shadow's list, and the expected string also fixes the key
        // order, method then language.
        assertEquals("{\"method\":\"keyboard\",\"language\":\"es-ES\"}", subtypes.get(0).toString());
        assertEquals("{\"method\":\"voice\",\"language\":\"en_US\"}", subtypes.get(1).toString());
    }

    @Test
    public void theLocationModeMapsToAnAccuracy() {
        assertEquals("high", accuracy(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY));
        assertEquals("batterySaving", accuracy(Settings.Secure.LOCATION_MODE_BATTERY_SAVING));
        assertEquals("sensorsOnly", accuracy(Settings.Secure.LOCATION_MODE_SENSORS_ONLY));
        // With location off the helper gives null, not a name.
        assertNull(accuracy(Settings.Secure.LOCATION_MODE_OFF));
    }

    @Test
    public void theLockScreenStateIsWhetherTheDeviceIsSecured() {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A fresh Robolectric keyguard reports an unsecured device, so the state starts false
        // until the shadow is set secure.
        assertFalse(LockScreenStateCompat.isEnabled(context));
        shadowOf(keyguard).setIsDeviceSecure(true);
        assertTrue(LockScreenStateCompat.isEnabled(context));
    }

    private String accuracy(int mode) {
        // Writes the mode into the settings provider that Robolectric backs, so the helper reads
        // it the same way it reads any setting.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
        return LocationAccuracyCompat.getAccuracy(context);
    }
}
