package free.real.instant.likes.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import free.real.instant.likes.R;
import free.real.instant.likes.model.ProfileData;
import free.real.instant.likes.utils.AvatarUtils;
import free.real.instant.likes.utils.CircleTransformation;
import free.real.instant.likes.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FinishFragment extends MyFragment {

    private static final String PROFILE_DATA_KEY = "profileData";
    public static final int AVATAR_BORDER_WIDTH = 7;
    private ProfileData mProfileData;
    private Button btnRestartProcess;
    private CountDownTimer countDownTimer;

    public static FinishFragment newInstance(ProfileData profileData) {
        Bundle args = new Bundle();
        args.putSerializable(PROFILE_DATA_KEY, profileData);
        FinishFragment fragment = new FinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        mProfileData = (ProfileData) getArguments().getSerializable(PROFILE_DATA_KEY);
        return inflater.inflate(R.layout.layout_finish, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.title);
        title.setText("");

        if (!getMyActivity().isSafeModeEnabled()) {
            final ImageView imgAvatarFinish = getView().findViewById(R.id.imgAvatarFinish);
            imgAvatarFinish.setVisibility(View.VISIBLE);
            Picasso.get().load(mProfileData.getImage())
                    .placeholder(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                    .error(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                    .fit().centerCrop()
                    .transform(new CircleTransformation(AVATAR_BORDER_WIDTH))
                    .into(imgAvatarFinish);
            final TextView txtUsernameFinish = getView().findViewById(R.id.txtUsernameFinish);
            txtUsernameFinish.setVisibility(View.VISIBLE);
            txtUsernameFinish.setText(mProfileData.getUsername());
            final TextView txtFollowers = getView().findViewById(R.id.txtFollowers);
            txtFollowers.setVisibility(View.VISIBLE);
            txtFollowers.setText(mProfileData.getFollowers() + getString(R.string.profile_info_followers_2));
            final TextView txtCountdown = getView().findViewById(R.id.txtCountdown);
            txtCountdown.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                // 24 hours
                public void onTick(long millisUntilFinished) {
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    txtCountdown.setText(hms);
                }

                public void onFinish() {
                    txtCountdown.setText("");
                }

            }.start();
        }

        Button btnHashtags = getView().findViewById(R.id.btnHashtags);

        btnHashtags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHashtags();
            }
        });

        TextView txtCountdownLabel = getView().findViewById(R.id.txtCountdownLabel);
        String followersText1 = getString(R.string.finish_info_followers_1);
        String followersAmount = String.valueOf(mProfileData.getNewFollowers());
        String followersText2 = getString(R.string.finish_info_followers_2);
        SpannableStringBuilder sb = new SpannableStringBuilder(followersText1 + followersAmount + followersText2);
        sb.setSpan(new RelativeSizeSpan(1.3f), followersText1.length(), followersText1.length() + followersAmount.length(), 0);
        sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), followersText1.length(), followersText1.length() + followersAmount.length(), 0);
        txtCountdownLabel.setText(sb);

        btnRestartProcess = getView().findViewById(R.id.btnRestartProcess);

        btnRestartProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartProcess();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown only updates this view, so it stops with it
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void restartProcess() {
        getActivity().getSupportFragmentManager().popBackStack();
        getMyActivity().getFirebaseAnalytics().logEvent("CLICK_RESTART", null);
    }

    private void showHashtags() {
        List<String> hashtags = CommonUtils.getRandomHashtagsFromJson(getActivity(), 15);
        String hashtagsText = "";
        for (String hashtag : hashtags) {
            hashtagsText = hashtagsText + "#" + hashtag + " ";
        }
        final String hashtagsTextFinal = hashtagsText;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.finish_button_hashtags);
        builder.setMessage(hashtagsText);
        builder
                .setPositiveButton(R.string.game_process_fake_dialog_copy_continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Gets a handle to the clipboard service.
                        ClipboardManager clipboard = (ClipboardManager)
                                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Creates a new text clip to put on the clipboard
                        ClipData clip = ClipData.newPlainText("hashtags", hashtagsTextFinal);
                        // Set the clipboard's primary clip.
                        clipboard.setPrimaryClip(clip);
                        // Show toast
                        Toast.makeText(getActivity(), R.string.saved_clipboard_toast, Toast.LENGTH_LONG).show();
                    }
                })
                .create().show();
    }

}
