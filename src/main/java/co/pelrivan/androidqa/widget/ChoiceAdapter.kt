/*
 * Shows a list of string options as checkable rows in a RecyclerView and reports taps as an Rx
 * stream. setData replaces the options and the selected subset, then redraws every row. Each bound
 * row shows either the single-choice or the multiple-choice control, depending on the mode fixed
 * at construction. A row is checked when its text is in the selected list, and checked rows are
 * tinted black or with the SDK theme colour. Taps emit the row's text on itemClick, but the
 * adapter never changes its own checked list, so callers must call setData again to show a new
 * selection.
 */
package co.pelrivan.androidqa.widget

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.pelrivan.androidqa.R
import app.databinding.CustomFieldBinding
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import sdk.AstrntSdk
import javax.inject.Inject

class ChoiceAdapter @Inject constructor() :
    RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {

    /**
     * A PublishRelay emits only to current subscribers, so a tap made before anyone subscribes to
     * itemClick is lost, and the relay cannot be ended by an error.
     */
    private val itemClickRelay: Relay<String> = PublishRelay.create()
    private var options: List<String> = listOf()
    private var checked: List<String> = listOf()
    private var isSingleChoice: Boolean = false
    private var pelrivanSDK: AstrntSdk = AstrntSdk()

    /**
     * The injected no-argument constructor leaves single-choice off, so this one is the only way
     * to turn it on.
     */
    constructor(isSingleChoice: Boolean) : this() {
        this.isSingleChoice = isSingleChoice
    }

    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push values into the
     * relay.
     */
    val itemClick: Observable<String>
        get() = itemClickRelay

    override fun getItemCount(): Int {
        return options.size
    }

    /**
     * Selection is matched by string equality against the option text, so two options with the
     * same text are checked or unchecked together.
     */
    fun setData(list: List<String>, selected: List<String>) {
        this.options = list
        this.checked = selected
        notifyDataSetChanged()
        pelrivanSDK = AstrntSdk()
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        holder.onBind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        return ChoiceViewHolder(
            CustomFieldBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ChoiceViewHolder(val binding: CustomFieldBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("UseCompatTextViewDrawableApis")
        fun onBind(item: String) {
            val context = binding.txtSingle.context

            if (isSingleChoice) {
                binding.txtSingle.visibility = View.VISIBLE
                binding.txtMultiple.visibility = View.GONE
            } else {
                binding.txtMultiple.visibility = View.VISIBLE
                binding.txtSingle.visibility = View.GONE
            }

            // Example: with options ["A","B"] and selected ["B"], row B is checked and tinted and
            // row A is unchecked; an empty selection leaves every row unchecked.
            if (checked.isNotEmpty()) {
                if (checked.contains(item)) {
                    binding.txtMultiple.setChecked(true)
                    binding.txtSingle.setChecked(true)

                    if (pelrivanSDK.isDefaultTheme()) {
                        binding.txtSingle.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black)))
                        binding.txtMultiple.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black)))
                    } else {
                        binding.txtSingle.setCompoundDrawableTintList(ColorStateList.valueOf(pelrivanSDK.getThemeColor()))
                        binding.txtMultiple.setCompoundDrawableTintList(ColorStateList.valueOf(pelrivanSDK.getThemeColor()))
                    }
                } else {
                    binding.txtMultiple.setChecked(false)
                    binding.txtSingle.setChecked(false)
                }
            } else {
                binding.txtMultiple.setChecked(false)
                binding.txtSingle.setChecked(false)
            }

            binding.txtMultiple.setText(item)
            // Both controls get a listener even though only one is visible, and either one emits
            // the same item text.
            binding.txtMultiple.setOnClickListener { itemClickRelay.accept(item) }

            binding.txtSingle.setText(item)
            binding.txtSingle.setOnClickListener { itemClickRelay.accept(item) }
        }
    }

}
