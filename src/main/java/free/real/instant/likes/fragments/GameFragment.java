package free.real.instant.likes.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import free.real.instant.likes.MainActivity;
import free.real.instant.likes.MyConstants;
import free.real.instant.likes.R;
import free.real.instant.likes.model.ProfileData;
import free.real.instant.likes.utils.AdmobUtils;
import free.real.instant.likes.utils.AvatarUtils;
import free.real.instant.likes.utils.CircleTransformation;
import free.real.instant.likes.utils.CommonUtils;
import free.real.instant.likes.utils.FirebaseUtils;
import free.real.instant.likes.utils.ShareUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GameFragment extends MyFragment implements RewardedVideoAdListener, RatingDialogListener {

    private static final String PROFILE_DATA_KEY = "profileData";
    public static final int AVATAR_BORDER_WIDTH = 7;

    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialReplaceAd;

    private ProfileData mProfileData;
    private boolean card1Flipped = false;
    private boolean card2Flipped = false;
    private boolean card3Flipped = false;
    private Button btnGetFollowers;
    private ImageView card1;
    private ImageView card2;
    private ImageView card3;
    private AlertDialog dialog;

    public static GameFragment newInstance(ProfileData profileData) {
        Bundle args = new Bundle();
        args.putSerializable(PROFILE_DATA_KEY, profileData);

        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mProfileData = (ProfileData) getArguments().getSerializable(PROFILE_DATA_KEY);
        return inflater.inflate(R.layout.layout_game, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View customActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView txtTitle = customActionBar.findViewById(R.id.title);
        txtTitle.setText("");

        if(!getMyActivity().isSafeModeEnabled()) {
            ImageView avatarImage = getView().findViewById(R.id.imgAvatarFinish);
            avatarImage.setVisibility(View.VISIBLE);

            Picasso.get().load(mProfileData.getImage())
                    .placeholder(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                    .error(AvatarUtils.generateCircularImage(R.drawable.avatar, getActivity(), AVATAR_BORDER_WIDTH))
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransformation(AVATAR_BORDER_WIDTH)).into(avatarImage);

            TextView txtUsername = getView().findViewById(R.id.txtUsernameFinish);
            txtUsername.setVisibility(View.VISIBLE);
            txtUsername.setText(mProfileData.getUsername());

            TextView txtFollowers = getView().findViewById(R.id.txtFollowers);
            txtFollowers.setVisibility(View.VISIBLE);
            txtFollowers.setText(mProfileData.getFollowers() + getString(R.string.profile_info_followers_2));
        }

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video_id), AdmobUtils.buildRequest(getMyActivity()));

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        mInterstitialReplaceAd = new InterstitialAd(getActivity());
        mInterstitialReplaceAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialReplaceAd.loadAd(AdmobUtils.buildRequest(getMyActivity()));
        mInterstitialReplaceAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialReplaceAd.loadAd(AdmobUtils.buildRequest(getMyActivity()));
            }
        });

        btnGetFollowers = getView().findViewById(R.id.btnRestartProcess);
        btnGetFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initGenerate();
            }
        });
        btnGetFollowers.setEnabled(false);

        Button btnPlayAgain = getView().findViewById(R.id.btnPlayAgain);
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdToPlayAgain();
            }
        });

        btnGetFollowers.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnPlayAgain.setWidth(btnGetFollowers.getMeasuredWidth());

        card1 = getView().findViewById(R.id.imgCard1);
        card1.setClickable(true);
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card1Flipped = true;
                flipCard(card1);
            }
        });

        card2 = getView().findViewById(R.id.imgCard2);
        card2.setClickable(true);
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card2Flipped = true;
                flipCard(card2);
            }
        });

        card3 = getView().findViewById(R.id.imgCard3);
        card3.setClickable(true);
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card3Flipped = true;
                flipCard(card3);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The app-wide rewarded ad would otherwise keep this fragment as its listener
        mRewardedVideoAd.setRewardedVideoAdListener(null);
    }

    private void flipCard(ImageView card) {
        Random random = new Random();
        int rand = random.nextInt(100);

        int sumFollowers;
        if (rand <= 50) {
            sumFollowers = 500;
        } else if (rand <= 83 && rand > 50) {
            sumFollowers = 1000;
        } else {
            sumFollowers = 5000;
        }

        card.setImageResource(getResources().getIdentifier("ic_card_" + sumFollowers, "drawable", getActivity().getPackageName()));

        YoYo.with(Techniques.FlipInY).duration(700).playOn(getView().findViewById(card.getId()));

        sumFollowers(sumFollowers);
        card.setClickable(false);

        checkEnableButtonGetFollowers();
    }

    private void disablePlayAgain() {
        getView().findViewById(R.id.btnPlayAgain).setVisibility(View.GONE);
        getView().findViewById(R.id.txtPlayAgain).setVisibility(View.GONE);
    }

    private void showAdToPlayAgain() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            getMyActivity().getFirebaseAnalytics().logEvent("ADMOB_REWARDED_FAILED_LOAD", null);
            if (mInterstitialReplaceAd.isLoaded()) {
                mInterstitialReplaceAd.show();
            }
            playAgain();
        }
    }

    private void playAgain() {
        card1Flipped = false;
        card2Flipped = false;
        card3Flipped = false;

        card1.setClickable(true);
        card2.setClickable(true);
        card3.setClickable(true);

        card1.setImageResource(R.drawable.ic_card);
        card2.setImageResource(R.drawable.ic_card);
        card3.setImageResource(R.drawable.ic_card);

        btnGetFollowers.setEnabled(false);
        disablePlayAgain();
    }

    private void checkEnableButtonGetFollowers() {
        if (card1Flipped && card2Flipped && card3Flipped) {
            btnGetFollowers.setEnabled(true);
            getView().findViewById(R.id.btnPlayAgain).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.txtPlayAgain).setVisibility(View.VISIBLE);
        }
    }

    private void sumFollowers(int sumFollowers) {
        TextView txtNewFollowers = getView().findViewById(R.id.txtNewFollowers);
        mProfileData.setNewFollowers(mProfileData.getNewFollowers() + sumFollowers);
        txtNewFollowers.setText("+" + String.valueOf(mProfileData.getNewFollowers()));
        txtNewFollowers.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).duration(300).playOn(getView().findViewById(R.id.txtNewFollowers));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video_id), AdmobUtils.buildRequest(getMyActivity()));
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        playAgain();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    private void initGenerate() {
        getMyActivity().getFirebaseAnalytics().logEvent("CLICK_GENERATE", null);

        if (getMyActivity().isSafeModeEnabled()) {
            initFakeFlow();
        } else {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.profile_dialog_title_generate)
                    .content(getString(R.string.profile_dialog_text_generate, String.valueOf(mProfileData.getNewFollowers()), mProfileData.getUsername()))
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Log.d("tag", "clicked");
                            initMFlow();
                        }
                    })
                    .show();
        }
    }

    private void initMFlow() {
        getMyActivity().getFirebaseAnalytics().logEvent("FLOW_STARTED", null);

        mInterstitialAd.loadAd(AdmobUtils.buildRequest(getMyActivity()));

        MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.profile_progress_title))
                .content(getString(R.string.profile_progress_text_1))
                .progress(false, 100, true)
                .cancelable(false)
                .show();

        // Advances the progress dialog one step at a time with random pauses, until it is full or
        // the fragment is detached (the activity is kept here, as getActivity() is null by then)
        final MainActivity activity = getMyActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Long maxFlowWaitMs = FirebaseUtils.getRemoteConfigLong(activity.getFirebaseRemoteConfig(), MyConstants.FIREBASE_REMOTE_CONFIG_MAX_FLOW_WAIT_KEY, 1000L);
                    while (isAdded() && progressDialog.getCurrentProgress() != progressDialog.getMaxProgress()) {
                        Thread.sleep(getRandomMillis(100, maxFlowWaitMs.intValue()));

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                progressDialog.incrementProgress(1);
                                if (progressDialog.getCurrentProgress() > 11 && progressDialog.getCurrentProgress() < 21) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_2));
                                } else if (progressDialog.getCurrentProgress() > 21 && progressDialog.getCurrentProgress() < 41) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_3));
                                } else if (progressDialog.getCurrentProgress() > 41 && progressDialog.getCurrentProgress() < 61) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_4));
                                } else if (progressDialog.getCurrentProgress() > 61 && progressDialog.getCurrentProgress() < 81) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_5));
                                } else if (progressDialog.getCurrentProgress() > 81 && progressDialog.getCurrentProgress() < 91) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_6));
                                } else if (progressDialog.getCurrentProgress() > 91 && progressDialog.getCurrentProgress() < 100) {
                                    progressDialog.setContent(getString(R.string.profile_progress_text_7));
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached, its activity is gone, and the dialogs with it
                        if (!isAdded()) {
                            return;
                        }
                        progressDialog.dismiss();

                        if (FirebaseUtils.getRemoteConfigLong(getMyActivity().getFirebaseRemoteConfig(), MyConstants.FIREBASE_REMOTE_CONFIG_INCENTIVATION_ENABLED_KEY, 0L) == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.game_process_laststep_dialog_title);
                            String incentivationMessageMode = FirebaseUtils.getRemoteConfigString(getMyActivity().getFirebaseRemoteConfig(), MyConstants.FIREBASE_REMOTE_CONFIG_INCENTIVATION_MSG_KEY, "default");
                            builder.setMessage(getResources().getIdentifier("game_process_laststep_dialog_text_mode_" + incentivationMessageMode, "string", getActivity().getPackageName()));
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getMyActivity().getFirebaseAnalytics().logEvent("INCENTIVATION_DIALOG_ACCEPTED", null);
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else {
                                        mInterstitialAd.getAdListener().onAdClosed();
                                    }
                                }
                            });
                            dialog = builder.create();
                            dialog.show();
                        } else {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                mInterstitialAd.getAdListener().onAdClosed();
                            }
                        }
                    }
                });
            }
        }).start();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                getMyActivity().getFirebaseAnalytics().logEvent("FLOW_INTERSTITIAL_CLICKED", null);
            }

            @Override
            public void onAdClosed() {

                mInterstitialAd.loadAd(AdmobUtils.buildRequest(getMyActivity()));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.game_process_finished_dialog_title);
                builder.setMessage(R.string.game_process_finished_dialog_text);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isRated = getActivity().getSharedPreferences(MyConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(MyConstants.PREFS_KEY_RATED, false);
                        if (isRated) {
                            processFinished();
                        } else {
                            AppRatingDialog.Builder ratingBuilder = new AppRatingDialog.Builder();
                            ratingBuilder.setTitle(R.string.rating_dialog);
                            ratingBuilder.setDescription(R.string.rating_dialog_text);
                            ratingBuilder.setHint(R.string.rating_dialog_hint);
                            ratingBuilder.setPositiveButtonText(R.string.rating_dialog_positive_btn);
                            ratingBuilder.setCancelable(false);
                            ratingBuilder.setDefaultRating(5);
                            ratingBuilder.setNoteDescriptions(
                                    Arrays.asList(getString(R.string.rating_dialog_1_star),
                                            getString(R.string.rating_dialog_2_star),
                                            getString(R.string.rating_dialog_3_star),
                                            getString(R.string.rating_dialog_4_star),
                                            getString(R.string.rating_dialog_5_star)
                                    )
                            );
                            ratingBuilder.create(getActivity()).setTargetFragment(GameFragment.this, 0).show();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    private int getRandomMillis(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    @Override
    public void onNegativeButtonClicked() {
        getMyActivity().getFirebaseAnalytics().logEvent("RATING_ANSWER_NEGATIVE", null);
        processFinished();
    }

    @Override
    public void onNeutralButtonClicked() {
        getMyActivity().getFirebaseAnalytics().logEvent("RATING_ANSWER_NEUTRAL", null);
        processFinished();
    }

    @Override
    public void onPositiveButtonClicked(int value, String comment) {
        getMyActivity().getFirebaseAnalytics().logEvent("RATING_ANSWER_" + String.valueOf(value), null);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyConstants.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(MyConstants.PREFS_KEY_RATED, true);
        editor.apply();

        if (value < FirebaseUtils.getRemoteConfigLong(getMyActivity().getFirebaseRemoteConfig(), MyConstants.FIREBASE_REMOTE_CONFIG_MINIMUM_RATING_KEY, 4L)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.rating_dialog_rated);
            builder.setMessage(R.string.rating_dialog_rated_text);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            final String code = CommonUtils.generateRandomString();
            String text = getString(R.string.rating_dialog_promo_text, code);

            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.length() - code.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.rating_dialog_promo_title);
            builder.setMessage(spannableString);
            builder.setPositiveButton(R.string.game_process_fake_dialog_copy_continue_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", code);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), R.string.saved_clipboard_toast, Toast.LENGTH_LONG).show();
                    ShareUtils.openMarketURL(getActivity());
                }
            });
            builder.show();
            mProfileData.setNewFollowers(mProfileData.getNewFollowers() * 2);
        }

        processFinished();
    }

    private void processFinished() {
        FinishFragment finishFragment = FinishFragment.newInstance(mProfileData);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, finishFragment, "finishFragment").addToBackStack(null).commit();
    }

    private void initFakeFlow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.game_process_finished_dialog_title);
        builder.setMessage(getString(R.string.game_process_fake_dialog_text, String.valueOf(mProfileData.getNewFollowers())));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                List<String> hashtags = CommonUtils.getRandomHashtagsFromJson(getActivity(), 15);

                String hashtagsText = "";
                for (String hashtag : hashtags) {
                    hashtagsText += "#" + hashtag + " ";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.game_process_finished_dialog_title);
                builder.setMessage(hashtagsText);
                final String finalHashtagsText = hashtagsText;
                builder.setPositiveButton(R.string.game_process_fake_dialog_copy_continue_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("hashtags", finalHashtagsText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getActivity(), R.string.saved_clipboard_toast, Toast.LENGTH_LONG).show();
                        processFinished();
                    }
                });

                dialog = builder.create();
                dialog.show();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
