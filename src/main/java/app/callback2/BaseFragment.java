package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments (history lists, top-up, cash-out, QRIS, info pages): short names for
 * the host activity, its context and the fragment's root view.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    /** The activity this fragment is attached to; throws when it is not attached. */
    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    /** The context of the host; throws when the fragment is not attached. */
    public final Context getAppContext() {
        return requireContext();
    }

    /** The view made by onCreateView; throws when there is none yet. */
    public final View getRootView() {
        return requireView();
    }

    /** Hands an activity result to this fragment. */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
