/*
 * Stand-in for the rating-dialog library's listener (see com.stepstone.apprating.AppRatingDialog).
 */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
