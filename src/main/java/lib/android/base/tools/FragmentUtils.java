package lib.android.base.tools;

import android.support.v4.app.Fragment;

public class FragmentUtils {

    /**
     * True while the fragment is attached to its activity and not being removed or destroyed.
     */
    public static boolean isAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static boolean isHidden(Fragment fragment) {
        return fragment.isHidden();
    }
}
