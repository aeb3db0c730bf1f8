/*
 * Drives the app only through views, the menu and dialogs, the way a user would. Each test boots
 * through AppHost.start, in safe mode with null or in full mode with FULL_MODE, where the login
 * look-up finds alice in the profiles file. Helpers read the fragment currently in
 * fragmentContainer and the latest dialog, and ok presses that dialog's positive button and then
 * idles. Work from the app's own threads is awaited with waitFor, while clicks are followed by
 * idle so that their posted work runs before the next check.
 */
package free.real.instant.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import free.real.instant.likes.fragments.FinishFragment;
import free.real.instant.likes.fragments.GameFragment;
import free.real.instant.likes.fragments.LoginFragment;
import free.real.instant.likes.fragments.ProfileFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One test a job, each reached as a user does.
 */
public class MainActivityTest extends AppHost {
    /**
     * The three game cards, in the order turnCards clicks them.
     */
    private static final int[] CARDS = {R.id.imgCard1, R.id.imgCard2, R.id.imgCard3};

    @Test
    public void startShowsLoginWithBannerAndSetsModeFromRemoteConfig() {
        start(FULL_MODE);
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertTrue(screen() instanceof LoginFragment);
        // The banner only gets a background once loadAd runs, so a non-null background proves the
        // ad was requested.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertNotNull(activity.getFirebaseAnalytics());
        assertNotNull(activity.getProyectoDesarrolladorSDK());
        // FULL_MODE's values turn safe mode off.
        assertFalse(activity.isSafeModeEnabled());
    }

    @Test
    public void loginInSafeModeConnectsThenOpensGame() throws Exception {
        start(null);
        // Taken before login so the check below can confirm that the connecting step kept the user
        // waiting at least 2 s.
        long started = System.currentTimeMillis();
        login("someone");
        MaterialDialog connecting = (MaterialDialog) dialog();
        assertEquals(activity.getString(R.string.dialog_title_connecting), connecting.getTitleView().getText().toString());
        waitFor(() -> screen() instanceof GameFragment);
        assertTrue(System.currentTimeMillis() - started >= 2000);
        // The connecting dialog is dismissed before the game shows, not left behind over it.
        assertFalse(connecting.isShowing());
    }

    @Test
    public void blankUsernameSentFromKeyboardShowsError() {
        start(null);
        EditText field = activity.findViewById(R.id.editText);
        // Spaces only: the app must trim the input before checking, so this counts as empty.
        field.setText("   ");
        // Sends through the keyboard's send action instead of the button, which covers the second
        // way to log in.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(activity.getString(R.string.empty_username), message(dialog()));
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void knownUsernameInFullModeOpensProfileAndBackReturnsToLogin() throws Exception {
        openProfile();
        // Alice Example comes from the profiles file that start names.
        assertEquals("Alice Example", text(R.id.txtFullname));
        // Back returns to the login screen rather than leaving the app.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void unknownUsernameInFullModeShowsNotFound() throws Exception {
        start(FULL_MODE);
        // nobody is absent from the profiles file, so the look-up finds no profile.
        login("nobody");
        String notFound = activity.getString(R.string.dialog_text_profile_not_found);
        // Waits on the dialog's text because the look-up answers from another thread.
        waitFor(() -> notFound.equals(message(dialog())));
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void profileShowsRingedAvatarNameAndBoldFollowersThenOpensGame() throws Exception {
        openProfile();
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) view(R.id.imgAvatar)).getDrawable();
        // The picture went through the ring transformation: the test expects a 96 px image widened
        // by the border width, so a bare picture would fail.
        assertEquals(96 + ProfileFragment.AVATAR_BORDER_WIDTH, avatar.getBitmap().getWidth());
        assertEquals("@alice", text(R.id.txtUsername));
        String before = activity.getString(R.string.profile_info_followers_1);
        Spanned followers = (Spanned) ((TextView) view(R.id.txtNumFollowers)).getText();
        // The raw count sits between the two followers strings, for example before + "1250" +
        // after.
        assertEquals(before + "1250" + activity.getString(R.string.profile_info_followers_2), followers.toString());
        StyleSpan bold = followers.getSpans(0, followers.length(), StyleSpan.class)[0];
        RelativeSizeSpan larger = followers.getSpans(0, followers.length(), RelativeSizeSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertTrue(larger.getSizeChange() > 1);
        // Both spans cover just the four digits of 1250, from before.length() to before.length() +
        // 4.
        for (Object span : Arrays.asList(bold, larger)) {
            assertEquals(before.length(), followers.getSpanStart(span));
            assertEquals(before.length() + 4, followers.getSpanEnd(span));
        }
        // On the profile screen this button opens the game.
        view(R.id.btnRestartProcess).performClick();
        idle();
        assertTrue(screen() instanceof GameFragment);
    }

    @Test
    public void eachCardTurnsOnceAndAddsUpThenGetFollowersIsEnabled() throws Exception {
        // Safe mode skips the profile, so the game opens straight from login.
        openGame(null);
        int total = 0;
        for (int card : CARDS) {
            // Get followers stays disabled and Play again stays hidden until all three cards are
            // turned.
            assertFalse(view(R.id.btnRestartProcess).isEnabled());
            assertEquals(View.GONE, view(R.id.btnPlayAgain).getVisibility());
            view(card).performClick();
            // A turned card stops taking clicks, so each card counts once.
            assertFalse(view(card).isClickable());
            // The face's drawable resource name, for example ic_card_1000, gives the value that
            // card won.
            String face = activity.getResources().getResourceEntryName(shadowOf(((ImageView) view(card)).getDrawable()).getCreatedFromResId());
            assertTrue(face, face.matches("ic_card_(500|1000|5000)"));
            // Adds the number after the prefix: 500 then 1000 shows +1500 after two cards.
            total += Integer.parseInt(face.substring("ic_card_".length()));
            assertEquals("+" + total, text(R.id.txtNewFollowers));
        }
        assertTrue(view(R.id.btnRestartProcess).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.btnPlayAgain).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.txtPlayAgain).getVisibility());
    }

    @Test
    public void playAgainPlaysRewardedAdAndResetsCards() throws Exception {
        openGame(null);
        turnCards();
        // The rewarded ad shows and reports its reward within the click, so one idle is enough for
        // the cards to reset.
        view(R.id.btnPlayAgain).performClick();
        idle();
        for (int card : CARDS) {
            // Every card is face down again and clickable.
            assertEquals(R.drawable.ic_card, shadowOf(((ImageView) view(card)).getDrawable()).getCreatedFromResId());
            assertTrue(view(card).isClickable());
        }
        assertEquals(View.GONE, view(R.id.btnPlayAgain).getVisibility());
        assertEquals(View.GONE, view(R.id.txtPlayAgain).getVisibility());
    }

    @Test
    public void getFollowersInSafeModeGivesHashtagsToCopyThenFinish() throws Exception {
        openGame(null);
        int total = turnCards();
        // In safe mode, Get followers gives a notice with the total and then hashtags, rather than
        // sending followers.
        view(R.id.btnRestartProcess).performClick();
        idle();
        assertEquals(activity.getString(R.string.game_process_fake_dialog_text, String.valueOf(total)), message(dialog()));
        // The first OK moves on to the hashtags dialog.
        ok();
        String hashtags = message(dialog());
        assertHashtags(hashtags);
        // The second OK copies the hashtags and opens the finish screen.
        ok();
        assertCopied(hashtags);
        assertTrue(screen() instanceof FinishFragment);
    }

    @Test
    public void fullModeFlowSendsFollowersThenRatingAndSkipsRatingOnceRated() throws Exception {
        openGame(FULL_MODE);
        // Full mode shows the profile's avatar, name and follower count on the game screen.
        assertEquals(View.VISIBLE, view(R.id.imgAvatarFinish).getVisibility());
        assertEquals("alice", text(R.id.txtUsernameFinish));
        // Here the count is followed only by the second followers string.
        assertEquals("1250" + activity.getString(R.string.profile_info_followers_2), text(R.id.txtFollowers));
        sendFollowers(turnCards());
        // A low rating of 2 leads to the thank-you text below, unlike the untouched rating in the
        // high-rating test, which gets a promo code.
        find(dialog().getWindow().getDecorView(), RatingBar.class).setRating(2);
        ok();
        assertEquals(activity.getString(R.string.rating_dialog_rated_text), message(dialog()));
        // The rated flag is saved, and the second run below relies on it to skip the rating
        // dialog.
        assertTrue(activity.getSharedPreferences(MyConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(MyConstants.PREFS_KEY_RATED, false));
        assertTrue(screen() instanceof FinishFragment);
        TextView countdown = (TextView) view(R.id.txtCountdown);
        // Kept to show that the countdown stops once the finish screen is left.
        String left = countdown.getText().toString();

        view(R.id.btnRestartProcess).performClick();
        idle();
        // Two seconds of looper time pass, yet the old view's text must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, countdown.getText().toString());
        view(R.id.btnPlayAgain).performClick();
        idle();
        // From here on no interstitial loads, so the second run also covers the no-fill case.
        System.setProperty("ads.nofill", "true");
        sendFollowers(turnCards());
        // The latest dialog is closed and no rating dialog followed, because the user already
        // rated.
        assertFalse(dialog().isShowing());
        assertTrue(screen() instanceof FinishFragment);
    }

    @Test
    public void leavingWhileTheLookupOrTheProgressRunsCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on any thread, including the app's workers, are collected here instead of
        // ending the run, so the test can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            start(FULL_MODE);
            ((EditText) activity.findViewById(R.id.editText)).setText("alice");
            activity.findViewById(R.id.btnLogin).performClick();
            // Recreates the activity while alice's look-up is still running.
            rotate();
            idle();
            // openGame starts a new activity, leaving the recreated one to finish its look-up in
            // the background.
            openGame(FULL_MODE);
            turnCards();
            view(R.id.btnRestartProcess).performClick();
            idle();
            // Accepts the send dialog, which starts the progress.
            ok();
            // Recreates the activity while the progress runs.
            rotate();
            // Real time in which background work can post to the destroyed activity.
            Thread.sleep(500);
            idle();
            // Compared with an empty list so that any crash shows up in the failure message.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            // Restores the handler so that later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void highRatingGivesBoldPromoCodeToCopyAndDoublesFollowers() throws Exception {
        openGame(FULL_MODE);
        int total = turnCards();
        sendFollowers(total);
        // OK on the rating dialog without moving the stars gives the promo-code dialog instead of
        // the thank-you text.
        ok();
        Spanned promo = (Spanned) ((TextView) dialog().findViewById(android.R.id.message)).getText();
        // The code is the message's last five characters, which must be uppercase hex digits.
        String code = promo.toString().substring(promo.length() - 5);
        assertTrue(code, code.matches("[0-9A-F]{5}"));
        StyleSpan bold = promo.getSpans(0, promo.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // Only the code is bold: the span starts where the code does.
        assertEquals(promo.length() - 5, promo.getSpanStart(bold));
        // OK copies the code and opens the store page.
        ok();
        assertCopied(code);
        assertEquals("market://details?id=free.real.instant.likes", shadowOf(activity).getNextStartedActivity().getDataString());
        // The high rating doubles the total shown: 500 + 1000 + 5000 = 6500 shows as 13000.
        assertEquals(activity.getString(R.string.finish_info_followers_1) + 2 * total + activity.getString(R.string.finish_info_followers_2),
                text(R.id.txtCountdownLabel));
        assertEquals("alice", text(R.id.txtUsernameFinish));
        // The countdown runs as hh:mm:ss in full mode.
        assertTrue(text(R.id.txtCountdown).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void finishScreenShowsTotalCopiesHashtagsAndRestarts() throws Exception {
        openGame(null);
        int total = turnCards();
        view(R.id.btnRestartProcess).performClick();
        idle();
        ok();
        // The first OK is for the safe-mode notice and the second for the hashtags, which lands on
        // the finish screen.
        ok();
        assertEquals(activity.getString(R.string.finish_info_followers_1) + total + activity.getString(R.string.finish_info_followers_2),
                text(R.id.txtCountdownLabel));
        // Safe mode shows no countdown.
        assertEquals(View.GONE, view(R.id.txtCountdown).getVisibility());
        // The hashtags button gives a fresh set to check and copy.
        view(R.id.btnHashtags).performClick();
        idle();
        String hashtags = message(dialog());
        assertHashtags(hashtags);
        ok();
        assertCopied(hashtags);
        // Restart goes back to the game.
        view(R.id.btnRestartProcess).performClick();
        idle();
        assertTrue(screen() instanceof GameFragment);
    }

    @Test
    public void menuOpensPrivacyPageAndStorePage() {
        start(null);
        // clickMenuItem dispatches the item as if the user picked it from the menu.
        shadowOf(activity).clickMenuItem(R.id.menuPrivacy);
        assertEquals("https://sites.google.com/view/free-real-instant-likes", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menuRate);
        // Rate opens the market link for this package.
        assertEquals("market://details?id=free.real.instant.likes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Sets the field and taps login. The look-up or connecting step may still be running when this
     * returns.
     */
    private void login(String username) {
        ((EditText) activity.findViewById(R.id.editText)).setText(username);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /**
     * alice is in the profiles file, so full mode opens her profile.
     */
    private void openProfile() throws InterruptedException {
        start(FULL_MODE);
        login("alice");
        waitFor(() -> screen() instanceof ProfileFragment);
    }

    /** Opens the game screen: in full mode through alice's profile. */
    private void openGame(String remoteConfig) throws InterruptedException {
        if (remoteConfig == null) {
            start(null);
            login("someone");
        } else {
            openProfile();
            // The profile's button opens the game.
            view(R.id.btnRestartProcess).performClick();
        }
        waitFor(() -> screen() instanceof GameFragment);
    }

    /** Turns the three cards and gives the total that they won. */
    private int turnCards() {
        for (int card : CARDS) {
            view(card).performClick();
        }
        // The running total is shown as +N, for example +6500, and the + is cut off.
        return Integer.parseInt(text(R.id.txtNewFollowers).substring(1));
    }

    /** Runs the full mode's flow from Get followers to the end of the finished dialog. */
    private void sendFollowers(int total) throws InterruptedException {
        view(R.id.btnRestartProcess).performClick();
        idle();
        // The send dialog names the total and alice.
        assertEquals(activity.getString(R.string.profile_dialog_text_generate, String.valueOf(total), "alice"), message(dialog()));
        ok();
        MaterialDialog progress = (MaterialDialog) dialog();
        Set<String> texts = new HashSet<>();
        // Collects every message the progress dialog shows until a newer dialog replaces it.
        waitFor(() -> {
            texts.add(message(progress));
            return dialog() != progress;
        });
        // The bar reached 100 before the dialog closed.
        assertEquals(100, progress.getCurrentProgress());
        assertFalse(progress.isShowing());
        // Checks the first, fourth and seventh texts, so the dialog must have stepped through its
        // texts rather than showing only one.
        for (int text : new int[] {R.string.profile_progress_text_1, R.string.profile_progress_text_4, R.string.profile_progress_text_7}) {
            assertTrue(texts.contains(activity.getString(text)));
        }
        // Two more OKs follow: the last-step notice, then the finished notice.
        assertEquals(activity.getString(R.string.game_process_laststep_dialog_text_mode_default), message(dialog()));
        ok();
        assertEquals(activity.getString(R.string.game_process_finished_dialog_text), message(dialog()));
        ok();
    }

    /** Recreates the activity, as turning the device does. */
    private void rotate() {
        // The field must be replaced, or the helpers would read the destroyed activity.
        activity = controller.recreate().get();
    }

    /**
     * The fragment now in fragmentContainer. The view helpers all go through it.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private View view(int id) {
        // Searches only the current fragment's views, so ids on other screens or in dialogs are
        // not found.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Dialog dialog() {
        // The newest dialog shown so far, even if already dismissed, which is why some checks also
        // test isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // MaterialDialog keeps its text in its content view, while platform dialogs use
        // android.R.id.message.
        TextView message = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView() : dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Presses the latest dialog's positive button. */
    private static void ok() {
        Dialog dialog = dialog();
        // MaterialDialog and the support AlertDialog expose the positive button differently.
        if (dialog instanceof MaterialDialog) {
            ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the click's posted work run before the next step.
        idle();
    }

    private void assertCopied(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast confirms the copy.
        assertEquals(activity.getString(R.string.saved_clipboard_toast), ShadowToast.getTextOfLatestToast());
    }

    /** 15 different hashtags, each a word of the hashtags asset. */
    private static void assertHashtags(String text) throws Exception {
        // Read from the source tree, so the test must run from the project root.
        JSONArray words = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/hashtags.json")), "UTF-8"));
        List<String> known = new ArrayList<>();
        for (int i = 0; i < words.length(); i++) {
            known.add("#" + words.getString(i));
        }
        List<String> hashtags = Arrays.asList(text.trim().split(" "));
        // The split is on single spaces, so a doubled space would add an empty tag, which fails
        // the next check.
        assertEquals(15, new HashSet<>(hashtags).size());
        assertTrue(text, known.containsAll(hashtags));
    }
}
