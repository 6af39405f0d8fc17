/*
 * Fills a QuestionView's fields with its child views. These are an image area with a loading
 * spinner, question and instruction text, an answer list, a free-text input with a counter, and
 * nested video and audio question views. No click handlers are attached, so binding only fetches
 * views and unbind only clears references. Every lookup is required, so the layout used by
 * QuestionView must contain all twelve ids, even for a question that shows only some of them.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.github.ybq.android.spinkit.SpinKitView;

public class QuestionView_ViewBinding implements Unbinder {
  private QuestionView target;

  /**
   * Passes the view as both the target and the lookup root.
   */
  @UiThread
  public QuestionView_ViewBinding(QuestionView target) {
    this(target, target);
  }

  @UiThread
  public QuestionView_ViewBinding(QuestionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException with the quoted field description if
    // the id is missing or the view is not the stated class. A layout change that drops or retypes
    // one of these views therefore fails at bind time, not later.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintImg, "field 'constraintLayout'", ConstraintLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgQuestion = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgQuestion'", ImageView.class);
    // SpinKitView is the loading animation from the spinkit library.
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressImage'", SpinKitView.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_mcq_instruction, "field 'txtInstruction'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_answer, "field 'recyclerView'", RecyclerView.class);
    target.inpAnswer = Utils.findRequiredViewAsType(source, R.id.inp_answer, "field 'inpAnswer'", AppCompatEditText.class);
    target.txtCounter = Utils.findRequiredViewAsType(source, R.id.txt_counter, "field 'txtCounter'", TextView.class);
    target.lyFreeText = Utils.findRequiredViewAsType(source, R.id.ly_free_text, "field 'lyFreeText'", LinearLayout.class);
    // The nested VideoQuestionView and AudioQuestionView are widgets from this package, found like
    // any other child view.
    target.videoQuestionView = Utils.findRequiredViewAsType(source, R.id.video_question_view, "field 'videoQuestionView'", VideoQuestionView.class);
    target.audioQuestionView = Utils.findRequiredViewAsType(source, R.id.audio_question_view, "field 'audioQuestionView'", AudioQuestionView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    QuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the exception above.
    this.target = null;

    // Afterwards, any QuestionView code that reads these fields gets null.
    target.constraintLayout = null;
    target.frame = null;
    target.imgQuestion = null;
    target.progressImage = null;
    target.txtQuestion = null;
    target.txtInstruction = null;
    target.recyclerView = null;
    target.inpAnswer = null;
    target.txtCounter = null;
    target.lyFreeText = null;
    target.videoQuestionView = null;
    target.audioQuestionView = null;
  }
}
