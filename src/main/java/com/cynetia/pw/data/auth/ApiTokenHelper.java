/*
 * Builds MD5-based token strings from a set of coded constants and from key data fetched from a
 * token endpoint. lookupConstant and formatByCode map small integer codes to fixed strings, format
 * templates or the shared separator. signPayload, fetchToken and getSessionToken assemble those
 * pieces and hash them with md5. The separator is static state: it starts as a comma and
 * fetchToken replaces it, so any output that reads code 6 or formatByCode(2) depends on whether
 * fetchToken has already run. fetchToken also writes the fetched key, session id and hash into the
 * shared config that decryptToken reads.
 */
package com.cynetia.pw.data.auth;

import com.google.gson.Gson;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.api.models.SessionData;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.data.network.HttpClient;
import com.cynetia.pw.utils.AesDecryptor;
import com.cynetia.pw.utils.AppUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApiTokenHelper {
    /**
     * Each of these hex-escaped fields is reset to its literal by lookupConstant before
     * unescaping, so repeated calls never unescape text twice.
     */
    private static String encodedParen = "\\x29\\x3B";
    private static String encodedDecodeCall = "\\x62\\x79\\x74\\x65\\x2E\\x64\\x65\\x63\\x6F\\x64\\x65\\x28";
    private static String encodedHex = "\\x65\\x61\\x33\\x34\\x63\\x64\\x64\\x64\\x36\\x36\\x37\\x31\\x61\\x32\\x63\\x34\\x65\\x36\\x61\\x31\\x35\\x61\\x39\\x36\\x33\\x37\\x32\\x30\\x30\\x35\\x32\\x64";
    /**
     * Read back through lookupConstant(6); fetchToken overwrites it with the decrypted token
     * followed by the formatByCode(16) hash.
     */
    private static String separator = ",";
    /**
     * Static fields initialise in textual order, so this is set before formatTemplate reads it;
     * lookupConstant(12) takes the code >= 10 branch and gives "false".
     */
    private static final String trueText = lookupConstant(12);
    /**
     * lookupConstant(5) returns trueText and lookupConstant(16) returns "false", so this holds
     * "false, true, false".
     */
    private static final String formatTemplate = lookupConstant(5) + ", true, " + lookupConstant(16);
    /**
     * Fetched once when the class loads; fetchToken mutates this object and saves it, and
     * decryptToken reads its key and hash.
     */
    protected static Config config = AppConfig.getConfig();

    /**
     * Only codes 2, 3, 4 and 16 are recognised; every other code, including the 5 that callers
     * pass, yields "_". Code 16 hashes a fixed literal, so it gives the same 32-digit hex string
     * on each call. Code 2 fills the code-4 template with the separator and "false, true, false",
     * giving ",, false, true, false" while the separator is still a comma.
     */
    public static String formatByCode(int code) {
        if (code != 2 && code != 3 && code != 4 && code != 16) {
            return "_";
        } else if (code == 3) {
            return "%s%s, %s%s";
        } else if (code == 4) {
            return "%s, %s";
        } else if (code == 16) {
            return md5("%s20%s18");
        } else {
            return String.format(formatByCode(4), lookupConstant(6), lookupConstant(3));
        }
    }

    /**
     * Hashes salt, the literal "abch" and input joined in that order; a null salt or input becomes
     * the text "null" through string concatenation.
     */
    public static String md5Salted(String salt, String input) {
        return md5(salt + "abch" + input);
    }

    /**
     * Replacing the whole string with a comma means any non-null argument, even an empty one,
     * yields ","; signPayload relies on that to place its commas.
     */
    private static String replaceWithComma(String s0) {
        return s0.replace(s0, ",");
    }

    // Maps a code to one of the escaped constants, the stored separator or a fixed literal.
    private static String lookupConstant(int code) {
        // Traced through the nested tests: 3 gives formatTemplate, 4 gives lookupConstant(7), 5
        // gives trueText, 6 gives the separator and 2 gives the unescaped decode-call field; other
        // codes of 10 or more give "false", and the rest give the unescaped paren field.
        if (code == 3 || code == 5 || code == 4 || code == 2 || code == 6) {
            if (code == 5 || code == 1 || code == 3 || code == 4 || code == 6) {
                if (code == 5 || code == 2 || code == 1 || code == 4 || code == 6) {
                    if (code == 3 || code == 1 || code == 2 || code == 4 || code == 5) {
                        if (code == 3 || code == 1 || code == 2 || code == 4 || code == 6) {
                            if (code == 5 || code == 3 || code == 2 || code == 1 || code == 6) {
                                return "true";
                            }
                            return lookupConstant(7);
                        }
                        return trueText;
                    }
                    return getSeparator();
                }
                return formatTemplate;
            } else if (code >= 10) {
                return "true";
            } else {
                encodedDecodeCall = "\\x62\\x79\\x74\\x65\\x2E\\x64\\x65\\x63\\x6F\\x64\\x65\\x28";
                try {
                    encodedDecodeCall = ApiTokenHelper.unescapeJavaString(encodedDecodeCall.replace("\\x", "\\u00"));
                } catch (Exception e) {
                }
                return encodedDecodeCall;

            }
        } else if (code >= 10) {
            return "false";
        } else {
            // Same reset-then-unescape steps as the code-2 branch, on the other field.
            encodedParen = "\\x29\\x3B";
            try {
                encodedParen = ApiTokenHelper.unescapeJavaString(encodedParen.replace("\\x", "\\u00"));
            } catch (Exception e) {
            }
            return encodedParen;
        }
    }

    private static void setSeparator(String separator) {
        ApiTokenHelper.separator = separator;
    }

    private static String getSeparator() {
        return separator;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset; null
     * input or a missing MD5 provider gives an empty string.
     */
    public static String md5(String s) {
        String digest;
        try {
            MessageDigest md;
            if (s != null) {
                md = MessageDigest.getInstance("MD5");
                md.update(s.getBytes());
                // Signum 1 keeps a digest with its top bit set positive, so no minus sign appears;
                // a digest whose first byte is 0x0A prints only 31 digits before padding.
                digest = new BigInteger(1, md.digest()).toString(16);
                // Hex from BigInteger has no leading zeros, so they are put back up to 32 digits.
                while (digest.length() < 32) {
                    digest = '0' + digest;
                }
            } else {
                digest = "";
            }
            return digest.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every piece except sessionId is fixed, since lookupConstant(1) and (2) do not read the
     * separator, so the MD5 here depends on sessionId alone.
     */
    public static String signPayload(String sessionId) {
        // The template expands to "%s%s,%s,%s,%s,%s". The result is lookupConstant(2), then "_",
        // ",knife,", the session id, ",here," and lookupConstant(1).
        String formatted = String.format("%s%s" + replaceWithComma("\\x2C") + "%s" + replaceWithComma("\\x2C") + "%s" + replaceWithComma("\\x2C") + "%s" + replaceWithComma("\\x2C") + "%s", lookupConstant(2), formatByCode(5), "knife", sessionId, "here", lookupConstant(1));
        return md5(formatted);
    }

    /// Requests new key data from the token endpoint, stores it in the config and derives the separator from the decrypted value.
    public static String fetchToken() {
        // A null activity is passed; the extra header string is parsed in name and value pairs by
        // applyHeaders.
        final HttpClient netClient = new HttpClient(null, AppUtils.getUserAgent());
        // Expands to four comma-separated tokens, sent as x-package-build with value 2 and
        // x-package-name with the package string.
        netClient.setExtraHeaders(String.format("x-package-build,%s,x-package-name,%s", String.valueOf(2), "com.cynetia.pw"));
        // Both timeouts are given in seconds and become 15000 ms.
        netClient.setConnectTimeoutSeconds(15);
        netClient.setReadTimeoutSeconds(15);

        // The request runs on its own thread, but the join below makes this method wait, so config
        // writes happen before decryptToken reads them.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // The system property pw.token.url overrides the default endpoint.
                    String tokenUrl = System.getProperty("pw.token.url", "https://api.backend.example/api/token");
                    String tokenUrlFormatted = String.format("%s", tokenUrl);
                    // get returns null on a network error and an empty string for a status of 400
                    // or above; Gson then yields null and the config stays unchanged.
                    String content = netClient.get(tokenUrlFormatted, "");
                    SessionData newSession = new Gson().fromJson(content, SessionData.class);
                    // The config changes only when all three fields are present; otherwise the
                    // previous key, session id and hash remain and decryptToken uses them.
                    if (newSession != null && newSession.key != null && newSession.sessionId != null && newSession.hash != null) {
                        config.key = newSession.key;
                        config.sessionId = newSession.sessionId;
                        config.hash = newSession.hash;
                        AppConfig.setConfig(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        // An interrupted wait is only logged, so the code below may run before the thread has
        // stored new values.
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After this, lookupConstant(6) and formatByCode(2) return the new separator; if
        // decryption failed it is just the code-16 hash.
        setSeparator(decryptToken() + formatByCode(16));
        // The template "%s%s, %s%s" takes lookupConstant(2), "_", formatByCode(2) and
        // lookupConstant(1), and the code-16 hash is added on both sides.
        String data = formatByCode(16) + String.format(formatByCode(3), lookupConstant(2), formatByCode(5), formatByCode(2), lookupConstant(1)) + formatByCode(16);
        // The returned MD5 hex changes with the separator and therefore with the fetched key and
        // hash.
        String shaData = md5(data);
        return shaData;
    }

    public static String getSessionToken() {
        // Hashes twice, first signPayload with the code-16 hash as session id and then MD5 of that
        // hex; both inputs are fixed, so every call returns the same value.
        return md5(signPayload(formatByCode(16)));
    }

    /// Decrypts the stored hash with the stored key; empty if decryption fails.
    private static String decryptToken() {
        // Starting empty makes a failed decryption yield an empty string rather than an exception.
        byte[] decrypted = new byte[0];
        try {
            decrypted = new AesDecryptor(AppUtils.getNullValue(), config.key).decrypt(config.hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bytes are decoded with the platform default charset.
        String decryptedToken = new String(decrypted);
        return decryptedToken;
    }

    // Resolves Java-style escapes: octal, \\uXXXX and the single-character ones.
    public static String unescapeJavaString(String st) {
        StringBuilder sb = new StringBuilder(st.length());

        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                // A backslash at the very end is treated as an escaped backslash, so one backslash
                // is kept.
                char nextChar = (i == st.length() - 1) ? '\\' : st
                        .charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // Takes up to three octal digits; for example \101 reads octal 101, which is
                    // 65, and appends 'A'.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                            && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                                && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                // For a letter not listed, ch stays a backslash and the i++ below skips the
                // letter, so only the backslash is kept.
                switch (nextChar) {
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    case 'u':
                        // Needs four characters after the u; if fewer remain, the backslash is
                        // dropped and the u and what follows are copied as plain text on later
                        // passes.
                        if (i < st.length() - 5) {
                            // Non-hex characters make parseInt throw NumberFormatException out of
                            // this method; lookupConstant catches it.
                            ch = (char) Integer.parseInt("" + st.charAt(i + 2) + st.charAt(i + 3)
                                    + st.charAt(i + 4) + st.charAt(i + 5), 16);
                            sb.append(Character.toChars(ch));
                            // Moves to the last hex digit; the loop's own i++ then steps past it.
                            i = i + 5;
                        }
                        continue;
                }
                // Skips the escape letter so only the mapped character is appended.
                i++;
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
