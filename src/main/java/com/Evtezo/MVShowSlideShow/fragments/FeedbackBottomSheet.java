/*
 * Shows a bottom-sheet feedback dialog with three smiley choices, indexed 0, 1 and 2, that start
 * pulsing shortly after the dialog is set up. Tapping a smiley stores its index in selectedRating,
 * highlights only that smiley, and fills and reveals the info texts and action button from the
 * parallel arrays at that index. Tapping the action button marks the app as rated, opens an email
 * for index 0 or 1 or the store listing for index 2, then dismisses the sheet. Views are bound in
 * setupDialog and the helper singletons are fetched in onCreate, so both must run before any click
 * is handled.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.helpers.PulseAnimator;
import com.Evtezo.MVShowSlideShow.helpers.RatingPreferences;
import com.Evtezo.MVShowSlideShow.helpers.ShareHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FeedbackBottomSheet extends BottomSheetDialogFragment {

    /**
     * titles, descriptions, buttonLabels, icons and backgrounds are parallel arrays indexed by
     * selectedRating, so each must keep three entries in bad, good, excellent order; for example,
     * index 1 gives "Give Suggestions", the send icon and the box2 background.
     */
    private final String[] titles = {"Need Help?", "Give Suggestions", "Thank You!"};
    private final String[] descriptions = {"Don't worry, please click the below button to send your feedback/suggestion.", "Ask for any feature that we are missing.", "Please give 5 Stars in Play Store."};
    private final String[] buttonLabels = {"ASK FOR HELP", "SEND", "GIVE 5 STARS"};
    private final int[] icons = {R.mipmap.info, R.mipmap.send, R.mipmap.star};
    private final int[] backgrounds = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
    private final int[] smileImages = {R.drawable.badsmile, R.drawable.good, R.drawable.excellent};
    private final int[] selectedSmileImages = {R.drawable.badsmile1, R.drawable.good1, R.drawable.excellent1};
    private final String[] ratingNames = {"Bad", "Good", "Excellent"};
    private final int[] colors = {R.color.box1, R.color.box2, R.color.box3};
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateimage)
    ImageView ivRate;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    private PulseAnimator animator;
    @BindView(R.id.rateText)
    TextView tvRate;
    /**
     * mailer and ratingPreferences are read only in the rateClick branch of onClick, and onCreate
     * sets them before that branch can run.
     */
    private ShareHelper mailer;
    private RatingPreferences ratingPreferences;
    // 0 = bad, 1 = good, 2 = excellent
    private int selectedRating = 0;
    /**
     * Only logs the sheet's movement, apart from calling dismiss() once the sheet is fully hidden.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View view, float slideOffset) {
            Log.d("BSB", "sliding " + slideOffset);
            // BottomSheetBehavior reports an offset of -1.0 when the sheet is fully hidden; exact
            // equality means only that end position triggers dismiss().
            if (slideOffset == -1.0f) {
                dismiss();
            }
        }

        @Override
        public void onStateChanged(View view, int newState) {
            // Every branch only logs, so the sheet's state changes have no effect here; dismissal
            // is driven only by onSlide.
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d("BSB", "dragging");
                    return;
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                    return;
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                    return;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                    return;
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Resets all three smileys to their plain drawables and black labels first, then highlights
     * the one at selectedRating with its alternate drawable and box color; the reset is what
     * clears the previous choice, e.g. going from 2 to 0 turns excellent plain before bad is
     * highlighted. An index outside 0..2 leaves all three plain.
     */
    private void highlightSelectedRating() {
        this.excellentImage.setImageResource(R.drawable.excellent);
        this.goodImage.setImageResource(R.drawable.good);
        this.badImage.setImageResource(R.drawable.badsmile);
        this.badText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        this.goodText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        this.excellentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        switch (this.selectedRating) {
            case 0:
                this.badImage.setImageResource(R.drawable.badsmile1);
                this.badText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box1));
                return;
            case 1:
                this.goodImage.setImageResource(R.drawable.good1);
                this.goodText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box2));
                return;
            case 2:
                this.excellentImage.setImageResource(R.drawable.excellent1);
                this.excellentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box3));
                return;
            default:
                return;
        }
    }

    /**
     * Title, description and action button are toggled together; GONE rather than INVISIBLE frees
     * their layout space, so the sheet stays shorter until a smiley is picked.
     */
    private void setInfoVisibility(boolean visible) {


        this.information1.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.information2.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.rateclick.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with no parent; setContentView then places it inside the dialog's sheet
        // container, whose layout params carry the behavior read below.
        View contentView = View.inflate(getContext(), R.layout.view_feedback, null);
        dialog.setContentView(contentView);
        // Every @BindView field, and every click listener, exists only from this call on.
        ButterKnife.bind(this, contentView);
        // The content's parent is the sheet container, so this lookup works only after
        // setContentView; the instanceof check also covers a null or different behavior, in which
        // case no callback is attached.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(this.bottomSheetCallback);
        }
        // Hides the info area until the first smiley tap, which calls setInfoVisibility(true).
        setInfoVisibility(false);
        // The animator field is read when this runs, 150 ms later, not when it is posted; it is
        // assigned in onCreate(Bundle).
        this.badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.startPulse(FeedbackBottomSheet.this.badImage, null);
                animator.startPulse(FeedbackBottomSheet.this.goodImage, null);
                animator.startPulse(FeedbackBottomSheet.this.excellentImage, null);
            }
        }, 150);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A DialogFragment's onCreate runs before its dialog is built, so these singletons are in
        // place before setupDialog posts the pulse runnable.
        this.animator = PulseAnimator.getInstance();
        this.mailer = ShareHelper.getInstance();
        this.ratingPreferences = RatingPreferences.getInstance();
    }

    @OnClick({R.id.bad, R.id.good, R.id.excellent, R.id.rateClick})
    protected void onClick(View view) {
        // The three smiley branches differ only in the index they store; each then refreshes the
        // highlight, shows the info area and fills it from the arrays at that index, e.g. tapping
        // good sets 1 and labels the button "SEND".
        switch (view.getId()) {
            case R.id.bad:
                this.selectedRating = 0;
                highlightSelectedRating();
               setInfoVisibility(true);
                this.information1.setText(this.titles[this.selectedRating]);
                this.information2.setText(this.descriptions[this.selectedRating]);
                this.ivRate.setImageResource(this.icons[this.selectedRating]);
                this.tvRate.setText(this.buttonLabels[this.selectedRating]);
                this.rateclick.setBackgroundResource(this.backgrounds[this.selectedRating]);
                return;
            case R.id.excellent:
                this.selectedRating = 2;
                highlightSelectedRating();
                setInfoVisibility(true);
                this.information1.setText(this.titles[this.selectedRating]);
                this.information2.setText(this.descriptions[this.selectedRating]);
                this.ivRate.setImageResource(this.icons[this.selectedRating]);
                this.tvRate.setText(this.buttonLabels[this.selectedRating]);
                this.rateclick.setBackgroundResource(this.backgrounds[this.selectedRating]);
                return;
            case R.id.good:
                this.selectedRating = 1;
                highlightSelectedRating();
                setInfoVisibility(true);
                this.information1.setText(this.titles[this.selectedRating]);
                this.information2.setText(this.descriptions[this.selectedRating]);
                this.ivRate.setImageResource(this.icons[this.selectedRating]);
                this.tvRate.setText(this.buttonLabels[this.selectedRating]);
                this.rateclick.setBackgroundResource(this.backgrounds[this.selectedRating]);
                return;
            // Acts on the last smiley chosen; the button is GONE until a smiley tap makes it
            // visible. Each valid index records the rated flag before handing off: 0 and 1 compose
            // an email to the support address with different body and subject, 2 opens the store
            // listing.
            case R.id.rateClick:
                switch (this.selectedRating) {
                    case 0:
                        this.ratingPreferences.setRated(getActivity(), true);
                        this.mailer.sendEmail(getActivity(), getString(R.string.app_name) + " 1.2", "Please give your suggestions, how can we improve the app..", getString(R.string.emailSupport), "Help");
                        break;
                    case 1:
                        this.ratingPreferences.setRated(getActivity(), true);
                        this.mailer.sendEmail(getActivity(), getString(R.string.app_name) + " 1.2", "Please give your feedback here..", getString(R.string.emailSupport), "Suggestion");
                        break;
                    case 2:
                        this.ratingPreferences.setRated(getActivity(), true);
                       this.mailer.openPlayStoreListing(getActivity());
                        break;
                    // An out-of-range rating returns without recording anything or calling dismiss().
                    default:
                        return;
                }
                // Reached only through the break of a valid index, so the sheet closes after the
                // hand-off.
                dismiss();
                return;
            default:
                return;
        }
    }
}
