package com.cynetia.pw.motd;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.cynetia.pw.api.models.Motd;

/**
 * Builder for the {@link MotdDialogFragment} class.
 */
public final class MotdDialogBuilder {

    private final Bundle mFragmentArguments = new Bundle();

    private final static ParcelerArgsBundler motdBundler = new ParcelerArgsBundler();

    /**
     * Creates a new Builder of a MotdDialogFragment with the specified argument(s).
     */
    public MotdDialogBuilder(
            Motd motd) {
        mFragmentArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.motd", true);
        motdBundler.put("motd", motd, mFragmentArguments);
    }

    /**
     * Injects the arguments that have been added via this builder into the given {@link MotdDialogFragment}
     *
     * @throws java.lang.IllegalStateException will be thrown if a required argument is not set in this builder but is required by the {@link MotdDialogFragment}
     */
    public static final void injectArguments(MotdDialogFragment f) {
        Bundle args = f.getArguments();

        if (args == null) {
            throw new java.lang.IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.motd")) {
            throw new java.lang.IllegalStateException("required argument motd is not set");
        }
        f.motd = (Motd) motdBundler.get("motd", args);
    }

    public MotdDialogFragment build() {
        MotdDialogFragment fragment = new MotdDialogFragment();
        fragment.setArguments(mFragmentArguments);
        return fragment;
    }
}
