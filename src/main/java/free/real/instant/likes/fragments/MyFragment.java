/*
 * Base fragment that gives subclasses their host activity typed as MainActivity.
 */
package free.real.instant.likes.fragments;

import android.support.v4.app.Fragment;

import free.real.instant.likes.MainActivity;

public class MyFragment extends Fragment {
    protected MainActivity getMyActivity() {
        return (MainActivity)getActivity();
    }
}
