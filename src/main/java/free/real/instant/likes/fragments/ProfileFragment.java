/*
 * Shows the profile handed over through newInstance. It loads the avatar with Picasso into a
 * bordered circle and shows the full name and @username. The follower count is emphasized inside a
 * localized sentence. The profile travels as a Serializable in the fragment arguments, so a
 * recreated fragment can read it again. A button replaces this screen with GameFragment for the
 * same profile.
 */
package free.real.instant.likes.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import free.real.instant.likes.R;
import free.real.instant.likes.model.ProfileData;
import free.real.instant.likes.utils.AvatarUtils;
import free.real.instant.likes.utils.CircleTransformation;

public class ProfileFragment extends MyFragment {
    /**
     * Passed to both AvatarUtils and CircleTransformation, so the placeholder, error image and
     * loaded avatar are built with the same border width.
     */
    public static final int AVATAR_BORDER_WIDTH = 15;
    private static final String PROFILE_DATA_KEY = "profileData";

    private ProfileData mProfileData;

    public static ProfileFragment newInstance(ProfileData profileData) {
        Bundle args = new Bundle();
        args.putSerializable(PROFILE_DATA_KEY, profileData);

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Read in onCreateView, before onViewCreated uses it. The fragment must be created through
        // newInstance so that getArguments() holds the profile.
        mProfileData = (ProfileData) getArguments().getSerializable(PROFILE_DATA_KEY);
        return inflater.inflate(R.layout.layout_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.title)).setText("");
        ImageView imgAvatar = getView().findViewById(R.id.imgAvatar);
        // The placeholder and error image are the local avatar drawable turned into a circle.
        // fit() defers loading until imgAvatar is measured, then centerCrop fills it before the
        // circle transform.
        Picasso.get()
                .load(mProfileData.getImage())
                .placeholder(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                .error(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                .fit().centerCrop().transform(new CircleTransformation(AVATAR_BORDER_WIDTH)).into(imgAvatar);
        ((TextView) getView().findViewById(R.id.txtFullname)).setText(mProfileData.getFullname());
        ((TextView) getView().findViewById(R.id.txtUsername)).setText("@" + mProfileData.getUsername());
        TextView txtNumFollowers = getView().findViewById(R.id.txtNumFollowers);
        String follower1 = getString(R.string.profile_info_followers_1);
        String numFollowers = mProfileData.getFollowers();
        String follower2 = getString(R.string.profile_info_followers_2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(follower1 + numFollowers + follower2);
        // Both spans cover only the number: from follower1.length() to that plus
        // numFollowers.length(). For example, a 9-character prefix and "1200" give the range [9,
        // 13), drawn 1.3× larger and bold.
        ssb.setSpan(new RelativeSizeSpan(1.3f), follower1.length(), follower1.length() + numFollowers.length(), 0);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), follower1.length(), follower1.length() + numFollowers.length(), 0);
        txtNumFollowers.setText(ssb);
        getView().findViewById(R.id.btnRestartProcess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextScreen();
            }
        });
    }

    private void nextScreen() {
        GameFragment gameFragment = GameFragment.newInstance(mProfileData);
        // No back-stack entry is added for this replacement.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, gameFragment, "gameFragment").commit();
    }
}
