/*
 * Stand-in for the rating-dialog library: a dialog built in code with the title, the description,
 * five stars, the note for the stars chosen, a comment field and the positive button, which hands
 * the stars and the comment to the target fragment.
 */
package com.stepstone.apprating;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {
    private final Activity activity;
    private final Builder builder;
    private Fragment targetFragment;

    private AppRatingDialog(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public AppRatingDialog setTargetFragment(Fragment fragment, int requestCode) {
        targetFragment = fragment;
        return this;
    }

    /**
     * Shows a plain AlertDialog with only a positive button, while the library shows a
     * DialogFragment that also offers negative and neutral buttons, so onNegativeButtonClicked and
     * onNeutralButtonClicked are never called here.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView description = new TextView(activity);
        description.setText(builder.description);
        final RatingBar stars = new RatingBar(activity);
        // There are always five stars, while the library's Builder can set the count.
        stars.setNumStars(5);
        stars.setStepSize(1);
        final TextView note = new TextView(activity);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                note.setText(rating < 1 ? "" : builder.noteDescriptions.get((int) rating - 1));
            }
        });
        stars.setRating(builder.defaultRating);
        final EditText comment = new EditText(activity);
        comment.setHint(builder.hint);
        layout.addView(description);
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(note);
        layout.addView(comment);
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setView(layout)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((RatingDialogListener) targetFragment).onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                    }
                })
                .show();
    }

    /**
     * Offers only some of the library's setters: there is no text for the negative or neutral
     * button and no star count.
     */
    public static class Builder {
        private int title;
        private int description;
        private int hint;
        private int positiveButtonText;
        private boolean cancelable = true;
        private int defaultRating;
        private List<String> noteDescriptions;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(int description) {
            this.description = description;
            return this;
        }

        public Builder setHint(int hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
