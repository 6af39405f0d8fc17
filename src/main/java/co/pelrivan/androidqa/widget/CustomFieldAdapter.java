/*
 * Shows a list of string options as checkable rows in a RecyclerView, each in single-choice or
 * multiple-choice style. setData replaces the option list and the list of checked values, then
 * redraws every row. Each holder marks its row from that checked list and publishes the row's
 * string on itemClick when tapped. Nothing here changes the checked list, so a caller that wants
 * the marks to move must call setData again with a new list.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CustomFieldAdapter extends RecyclerView.Adapter<CustomFieldAdapter.ViewHolder> {

    /**
     * A PublishSubject, so only subscribers already attached when a row is tapped receive that
     * item.
     */
    @NonNull
    private Subject<String> itemClick =
            PublishSubject.create();

    /**
     * Empty until setData, so getItemCount returns 0 and no rows are drawn before then.
     */
    @NonNull
    private List<String> options = Collections.emptyList();
    @NonNull
    private List<String> checked = Collections.emptyList();

    private boolean isSingleChoice;

    /**
     * Used for injection and always builds a multiple-choice adapter.
     */
    @Inject
    CustomFieldAdapter() {
        this.isSingleChoice = false;
    }

    /**
     * The choice mode is fixed here and cannot change later.
     */
    public CustomFieldAdapter(Context c, boolean isSingleChoice) {
        this.isSingleChoice = isSingleChoice;
    }

    @NonNull
    public Observable<String> getItemClick() {
        return itemClick;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Stores both lists as given, without copying, and redraws all rows because the change is not
     * tracked per item.
     */
    public void setData(@NonNull List<String> options, @NonNull List<String> checked) {
        this.options = options;
        this.checked = checked;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomFieldAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View view = inflater.inflate(R.layout.item_custom_field, viewGroup, false);
        return new CustomFieldAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomFieldAdapter.ViewHolder viewHolder, int position) {
        // position indexes options directly, so options must not shrink without a following notify
        // call.
        viewHolder.onBind(options.get(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_multiple)
        CheckedTextView txtMultiple;
        @BindView(R.id.txt_single)
        CheckedTextView txtSingle;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Both checkable views are bound on every row, and the mode decides which one is visible.
         * Checked state comes from checked.contains, which compares with equals. With options
         * ["A","B"] and checked ["B"], row 0 shows unchecked and row 1 shows checked.
         */
        void onBind(final String item, final int position) {
            if (isSingleChoice) {
                this.txtSingle.setVisibility(View.VISIBLE);
                this.txtMultiple.setVisibility(View.GONE);
            } else {
                this.txtMultiple.setVisibility(View.VISIBLE);
                this.txtSingle.setVisibility(View.GONE);
            }

            // An empty checked list unchecks every row.
            if (checked != null && !checked.isEmpty()) {
                if (checked.contains(item)) {
                    this.txtMultiple.setChecked(true);
                    this.txtSingle.setChecked(true);
                } else {
                    this.txtMultiple.setChecked(false);
                    this.txtSingle.setChecked(false);
                }
            } else {
                this.txtMultiple.setChecked(false);
                this.txtSingle.setChecked(false);
            }

            this.txtMultiple.setText(item);
            // Listeners are set again on each bind, so a recycled holder emits its current item
            // and not the item it showed before.
            this.txtMultiple.setOnClickListener(v -> onMultipleClicked(item, v));

            this.txtSingle.setText(item);
            this.txtSingle.setOnClickListener(v -> onSingleClicked(item, v));
        }

        /**
         * Both click paths send the same string, so subscribers cannot tell which mode was tapped.
         */
        private void onMultipleClicked(String item, View view) {
            CustomFieldAdapter.this.itemClick.onNext(item);
        }

        private void onSingleClicked(String item, View view) {
            CustomFieldAdapter.this.itemClick.onNext(item);
        }
    }
}
