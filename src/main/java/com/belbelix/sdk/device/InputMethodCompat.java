/*
 * Turns each input-method subtype the system reports as enabled into a JSON object with a "method"
 * key from the subtype's mode and a "language" key from its locale. A strategy picked once by API
 * level does the work. Both strategies share one listing loop, and the API 24+ one only changes
 * how the language string is read, preferring the language tag.
 */
package com.belbelix.sdk.device;

import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputMethodCompat {

    /**
     * Fixed when the class loads; every getInputMethods call goes through it.
     */
    private static final InputMethodListing strategy;

    static {
        // getLanguageTag exists only from API 24, so older devices read the plain locale string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            strategy = new Api24Strategy();
        } else {
            strategy = new DefaultInputMethodStrategy();
        }
    }

    /**
     * org.json's put removes the key when the value is null, so a subtype without a mode or locale
     * gives an object missing that key.
     */
    private static JSONObject createSubtypeJson(final String method,
                                                final String language) throws JSONException {
        final JSONObject subtype = new JSONObject();
        subtype.put("method", method);
        subtype.put("language", language);
        return subtype;
    }

    public static List<JSONObject> getInputMethods(final InputMethodInfo imi,
                                                   final InputMethodManager imm) {
        return strategy.listSubtypes(imi, imm);
    }

    private static final class Api24Strategy extends DefaultInputMethodStrategy {

        @Override
        public String getLocaleTag(InputMethodSubtype imst) {
            // A null or empty tag falls back to getLocale().
            if (TextUtils.isEmpty(imst.getLanguageTag())) {
                return imst.getLocale();
            }
            return imst.getLanguageTag();
        }
    }

    private static class DefaultInputMethodStrategy implements InputMethodListing {

        @Override
        public List<JSONObject> listSubtypes(final InputMethodInfo imi,
                                             final InputMethodManager imm) {
            // true also lists subtypes the system selects implicitly; a null result gives an
            // empty, immutable list.
            List<InputMethodSubtype> subtypeList = imm.getEnabledInputMethodSubtypeList(imi, true);
            if (subtypeList == null) {
                return Collections.emptyList();
            }
            List<JSONObject> subtypes = new ArrayList<>();

            for (InputMethodSubtype imst : subtypeList) {
                final String mode = imst.getMode();
                final String language = getLocaleTag(imst);
                try {
                    subtypes.add(createSubtypeJson(mode, language));
                } catch (JSONException ignored) { }

            }

            return subtypes;
        }

        public String getLocaleTag(final InputMethodSubtype imst) {
            return imst.getLocale();
        }
    }

    private interface InputMethodListing {

        List<JSONObject> listSubtypes(final InputMethodInfo imi, final InputMethodManager imm);
    }

}
