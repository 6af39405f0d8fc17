/*
 * Wraps an already inflated card view and exposes its play button and linear layout as typed
 * fields. This class has no inflate methods, so instances come only from bind. bind casts the
 * root, looks up each child by ID and stops with a NullPointerException naming the first ID it
 * cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class BranoTecBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final CardView card;
    @NonNull
    public final AppCompatImageView ivPlayButton;
    @NonNull
    public final LinearLayout layoutBranoTec;

    private BranoTecBinding(
            @NonNull CardView rootView,
            @NonNull CardView card,
            @NonNull AppCompatImageView playButton,
            @NonNull LinearLayout branoTecLayout
    ) {
        this.rootView = rootView;
        this.card = card;
        this.ivPlayButton = playButton;
        this.layoutBranoTec = branoTecLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static BranoTecBinding bind(@NonNull View rootView) {

        // The cast runs before any lookup, so a root that is not a CardView fails with
        // ClassCastException before any missing ID is checked.
        final CardView card = (CardView)rootView;
        final int playButtonId = R.id.iv_play_button;
        AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, playButtonId);
        if (playButton == null) {
            throw new NullPointerException(missingId(rootView, playButtonId));
        }
        // The layout field is filled from the view with ID ly_welcome_video, so that is the ID the
        // card must contain.
        final int branoTecLayoutId = R.id.ly_welcome_video;
        LinearLayout branoTecLayout = ViewBindings.findChildViewById(rootView, branoTecLayoutId);
        if (branoTecLayout == null) {
            throw new NullPointerException(missingId(rootView, branoTecLayoutId));
        }

        // rootView and card receive the same CardView object, so getRoot and the card field refer
        // to one view.
        return new BranoTecBinding(
                (CardView)rootView,
                card,
                playButton,
                branoTecLayout
        );
    }

    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        // getResourceName turns the integer ID into its package:type/name form, so the message
        // names the view readably.
        return "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    }
}
