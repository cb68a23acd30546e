/*
 * OkHttp interceptor that copies each outgoing request, adds fixed app headers plus the device's
 * current language and model name, and passes the copy on down the chain.
 */
package com.cynetia.pw.api.interceptor;

import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("x-package-build", String.valueOf(2))
                .addHeader("x-package-name", "com.cynetia.pw")
                .addHeader("x-package-type", "release")
                .addHeader("x-language", Locale.getDefault().getLanguage())
                .addHeader("x-device-name", stripNonAscii(Build.MODEL));
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Removes every character from U+007F upward, because OkHttp rejects header values containing
     * such characters. For example, "Café 5" becomes "Caf 5".
     */
    private String stripNonAscii(String str) {
        return str.replaceAll("[\\u007F-\\uFFFF]", "");
    }
}
