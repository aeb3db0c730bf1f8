/*
 * Lets the user enter a username and moves on to the next screen with that user's profile data. A
 * button tap or the keyboard send/Enter action both call sendUsername. It rejects an empty trimmed
 * name, logs an analytics event and shows a non-cancelable progress dialog. In safe mode it then
 * waits two seconds on a background thread. Otherwise it calls a Firebase callable function to
 * fetch the profile. On success, nextScreen replaces this fragment in fragmentContainer. In safe
 * mode that is GameFragment with no back-stack entry; otherwise it is ProfileFragment, added to
 * the back stack.
 */
package free.real.instant.likes.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctionsException;

import free.real.instant.likes.R;
import free.real.instant.likes.model.ProfileData;
import free.real.instant.likes.utils.FirebaseUtils;

public class LoginFragment extends MyFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here is the view just returned from onCreateView, so both listeners attach to
        // the inflated layout.
        getView().findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUsername();
            }
        });
        ((EditText) getView().findViewById(R.id.editText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Handled for the send action, which comes with no key event, or an Enter
                // key-down. Returning true consumes the event so it is not processed again.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendUsername();
                    return true;
                }
                return false;
            }
        });
    }

    private void sendUsername() {
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and is
        // rejected below.
        final String username = ((EditText) getView().findViewById(R.id.editText)).getText().toString().trim();
        // An empty name stops here with an error dialog, before any analytics event or network
        // call.
        if ("".equals(username)) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.error)
                    .content(R.string.empty_username)
                    .positiveText(R.string.ok)
                    .show();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        // Logged before either branch, so the event is recorded even when the later lookup fails.
        getMyActivity().getFirebaseAnalytics().logEvent("login", bundle);

        // nextScreen reads this flag again, so the choice of branch and the choice of target
        // screen both follow the activity's current setting.
        if (getMyActivity().isSafeModeEnabled()) {
            // With cancelable(false) the dialog stays up until the code below dismisses it.
            final MaterialDialog loadingDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_title_connecting)
                    .content(R.string.dialog_text_connecting)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            // Safe mode never contacts the server: a fixed 2000 ms delay, then an empty
            // ProfileData is passed on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        // Once the fragment is detached, its activity is gone, and the dialog with it
                        if (!isAdded()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        // The ProfileData has no fields set, so GameFragment receives a blank
                        // profile in this path.
                        nextScreen(new ProfileData());
                    } catch (Exception ex) {
                        // Any exception from the sleep or the screen change ends the thread
                        // without further handling.
                        ex.getLocalizedMessage();
                    }
                }
            }).start();
        } else {
            final MaterialDialog loadingDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_title_connecting)
                    .content(R.string.dialog_text_connecting)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            // The listener is added without an executor, so Play Services runs onComplete on the
            // main thread, where dialogs and fragment transactions are allowed.
            FirebaseUtils.callFunction_getInstagramProfileData(username)
                    .addOnCompleteListener(new OnCompleteListener<ProfileData>() {
                        @Override
                        public void onComplete(@NonNull Task<ProfileData> task) {
                            // Once the fragment is detached, its activity is gone, and the dialog with it
                            if (!isAdded()) {
                                return;
                            }
                            loadingDialog.dismiss();
                            if (task.isSuccessful()) {
                                ProfileData profileData = task.getResult();
                                // The function result carries no username, so the entered one is
                                // set here for ProfileFragment to show as "@username".
                                profileData.setUsername(username);
                                Log.d("profile", profileData.toString());
                                nextScreen(profileData);
                            } else {
                                // Every failure is treated as "profile not found". Only
                                // FirebaseFunctionsException adds its code and details to the log.
                                Log.e("getProfile", "Profile not found");
                                Exception e = task.getException();
                                if (e instanceof FirebaseFunctionsException) {
                                    FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                    FirebaseFunctionsException.Code code = ffe.getCode();
                                    Object details = ffe.getDetails();
                                    // Null code or details become "" because Log.e needs a
                                    // non-null message.
                                    Log.e("getProfile code", code == null ? "" : code.toString());
                                    Log.e("getProfile details", details == null ? "" : details.toString());
                                }
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.error)
                                        .content(R.string.dialog_text_profile_not_found)
                                        .positiveText(R.string.ok)
                                        .show();
                            }
                        }
                    });
        }
    }

    private void nextScreen(ProfileData profile) {
        if (getMyActivity().isSafeModeEnabled()) {
            GameFragment gameFragment = GameFragment.newInstance(profile);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, gameFragment, "gameFragment").commit();
        } else {
            ProfileFragment profileFragment = ProfileFragment.newInstance(profile);
            // Only this path is added to the back stack, so Back from ProfileFragment returns to
            // the login screen; the safe-mode GameFragment has no entry to pop back to this
            // fragment.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, profileFragment, "profileFragment").addToBackStack(null).commit();
        }
    }
}
