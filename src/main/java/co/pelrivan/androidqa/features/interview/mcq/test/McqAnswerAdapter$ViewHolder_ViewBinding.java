/*
 * Binds all six views of one McqAnswerAdapter answer row: the choice circle, the ConstraintLayout
 * image area, the RelativeLayout frame inside it, the image, a SpinKit progress spinner and the
 * answer text. Every lookup is required, so a row layout missing any of these ids, or holding a
 * different view type, throws during binding.
 */
package co.pelrivan.androidqa.features.interview.mcq.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.github.ybq.android.spinkit.SpinKitView;

public class McqAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public McqAnswerAdapter$ViewHolder_ViewBinding(McqAnswerAdapter.ViewHolder target, View source) {
    target.txtChoice = Utils.findRequiredViewAsType(source, R.id.txt_choice, "field 'txtChoice'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintImg, "field 'constraintLayout'", ConstraintLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.imgAnswer = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgAnswer'", ImageView.class);
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressImage'", SpinKitView.class);
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txt_answer, "field 'txtAnswer'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
