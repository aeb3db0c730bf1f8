package com.stepstone.apprating.listener;

/**
 * Stand-in for the rating-dialog library's listener (see com.stepstone.apprating.AppRatingDialog).
 */
public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
