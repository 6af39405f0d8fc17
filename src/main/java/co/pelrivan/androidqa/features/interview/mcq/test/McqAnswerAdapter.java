/*
 * Lists the answer choices of a multiple-choice question. Each row shows a label circle that is
 * filled when the choice is selected, the answer text, and an optional image loaded with Picasso.
 * Taps on the circle are emitted through getItemClick, and taps on the image open
 * ImageZoomActivity. Each bind cancels any image load left on the recycled row, starts a new one
 * through a Target held in pictureTargets and tagged on the ImageView, and reshapes the image area
 * to the bitmap once it arrives.
 */
package co.pelrivan.androidqa.features.interview.mcq.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity;
import app.util.KeyboardUtils;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class McqAnswerAdapter extends RecyclerView.Adapter<McqAnswerAdapter.ViewHolder> {
    // Holds strong references to the image targets while they load
    final Set<Target> pictureTargets = new HashSet<>();
    /**
     * This subject is shared by every row, and observers get only the clicks made after they
     * subscribe.
     */
    private Subject<MultipleAnswerApiDao> itemClickSubject;
    private List<MultipleAnswerApiDao> answers;

    @Inject
    McqAnswerAdapter() {
        super();
        this.itemClickSubject = PublishSubject.create();
        this.answers = Collections.emptyList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(answers.get(position), position);
    }

    public void setAnswers(List<MultipleAnswerApiDao> answers) {
        // Replaces the list reference and rebinds each visible row, which also restarts that row's
        // image load through loadImage.
        this.answers = answers;
        notifyDataSetChanged();
    }

    public Observable<MultipleAnswerApiDao> getItemClick() {
        return itemClickSubject;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_choice)
        TextView txtChoice;

        @BindView(R.id.constraintImg)
        ConstraintLayout constraintLayout;

        @BindView(R.id.frame)
        RelativeLayout frame;

        @BindView(R.id.img_view)
        ImageView imgAnswer;

        @BindView(R.id.progressWheel)
        SpinKitView progressImage;

        @BindView(R.id.txt_answer)
        TextView txtAnswer;

        private boolean isPortrait = false;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onItemClick(MultipleAnswerApiDao answer, View v) {
            KeyboardUtils.disableTemporarily(v);
            itemClickSubject.onNext(answer);
        }

        void bind(final MultipleAnswerApiDao answer, int position) {
            Context context = txtChoice.getContext();
            if (answer.isSelected()) {
                txtChoice.setBackgroundResource(R.drawable.circle_answer_selected);
                txtChoice.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                txtChoice.setBackgroundResource(R.drawable.circle_answer_unselected);
                txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary));
            }
            // The circle's label comes from the row position through ColumnLabels.toColumnLabel,
            // not from the answer data, so it follows list order.
            txtChoice.setText(app.interview.data.ColumnLabels.toColumnLabel(position));
            // The listener is set again on every bind so that it captures the current answer, not
            // the one a recycled row showed before.
            txtChoice.setOnClickListener(v -> onItemClick(answer, v));
            txtAnswer.setText(answer.getLabel());
            loadImage(context, answer);
        }

        void loadImage(Context context, final MultipleAnswerApiDao answer) {
            // A load still running for the answer this row showed before recycling is cancelled
            // and its target dropped, so a late bitmap cannot land on the new answer.
            Object previousTarget = imgAnswer.getTag();
            if (previousTarget instanceof Target) {
                Picasso.get().cancelRequest((Target) previousTarget);
                pictureTargets.remove(previousTarget);
            }
            imgAnswer.setTag(null);

            // A null or empty URL hides the whole image area and returns before any load starts or
            // the spinner is shown.
            if (answer.getImage_url() == null || answer.getImage_url().isEmpty()) {
                constraintLayout.setVisibility(View.GONE);
                return;
            }
            constraintLayout.setVisibility(View.VISIBLE);
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // A failure empties the set, releasing the held targets. The error drawable
                    // passed by Picasso then replaces the placeholder.
                    pictureTargets.clear();
                    timber.log.Timber.d("Failed load image Answer %s", e.getMessage());
                    imgAnswer.setImageDrawable(errorDrawable);
                    progressImage.setVisibility(View.GONE);
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pictureTargets.clear();
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Square images count as portrait: a 400x400 bitmap takes the first branch
                        // and an 800x400 bitmap takes the second.
                        isPortrait = height >= width;
                        if (isPortrait) {
                            ConstraintSet set = new ConstraintSet();
                            set.clone(constraintLayout);
                            // Portrait and square images get a square frame, with the image
                            // filling its height and wrapping its width. For example, a 300x600
                            // bitmap shows inside a square box.
                            set.setDimensionRatio(frame.getId(), "1:1");
                            set.applyTo(constraintLayout);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgAnswer.getLayoutParams();
                            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            imgAnswer.setLayoutParams(layoutParams);
                        } else {
                            ConstraintSet set = new ConstraintSet();
                            set.clone(constraintLayout);
                            // Landscape images give the frame their own aspect ratio, so an
                            // 800x400 bitmap sets "800:400". The image then fills the width with a
                            // wrap-content height.
                            set.setDimensionRatio(frame.getId(), width + ":" + height);
                            set.applyTo(constraintLayout);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgAnswer.getLayoutParams();
                            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            imgAnswer.setLayoutParams(layoutParams);
                        }
                        imgAnswer.setImageBitmap(bitmap);
                        progressImage.setVisibility(View.GONE);
                    } else {
                        // A null bitmap ends the load like a failure: the spinner is hidden.
                        progressImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Runs before the bitmap is ready and shows the placeholder and the spinner.
                    // The success and failure callbacks hide the spinner again.
                    imgAnswer.setImageDrawable(placeHolderDrawable);
                    progressImage.setVisibility(View.VISIBLE);
                }
            };

            // The target is added to the set before the load starts because Picasso holds only a
            // weak reference to it, and without the set it could be collected before any callback.
            pictureTargets.add(target);
            // Tagging the ImageView with the target is what lets the next bind of this row find
            // that target and cancel it.
            imgAnswer.setTag(target);
            Picasso.get().load(answer.getImage_url()).into(target);
            // This listener captures the answer and context of this bind, so it opens the image
            // URL of the answer the row now shows.
            imgAnswer.setOnClickListener(v -> {
                KeyboardUtils.disableTemporarily(v);
                ImageZoomActivity.start(context, answer.getImage_url());
            });
        }
    }
}
