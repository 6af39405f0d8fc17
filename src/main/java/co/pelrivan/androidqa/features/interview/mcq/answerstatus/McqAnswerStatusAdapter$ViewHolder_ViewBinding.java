/*
 * Binds the question-number text of one McqAnswerStatusAdapter row from that row's view, and fails
 * with the field name in the message if txt_question_no is missing or is not a TextView.
 */
package co.pelrivan.androidqa.features.interview.mcq.answerstatus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class McqAnswerStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public McqAnswerStatusAdapter$ViewHolder_ViewBinding(McqAnswerStatusAdapter.ViewHolder target, View source) {
    target.txtQuestionNo = Utils.findRequiredViewAsType(source, R.id.txt_question_no, "field 'txtQuestionNo'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
