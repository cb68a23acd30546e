package android.support.v4.app;

/**
 * A DialogFragment that can be shown after the activity saved its state, when the plain show()
 * would throw; it lives in the support package to reach the fragment's state fields.
 */
public class LwDialogFragment extends DialogFragment {

    public void showAllowingStateLoss(FragmentActivity activity) {
        mDismissed = false;
        mShownByMe = true;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
