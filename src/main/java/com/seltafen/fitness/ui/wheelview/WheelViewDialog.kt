/*
 * Shows a bottom sheet with a scrolling wheel of text items and reports the chosen index when Done
 * is tapped. Callers create it with newInstance and call the setters before it is shown. The
 * setters only store values in fields, and these are read when the view is initialised, which sets
 * up the title, then the wheel, then the click handler. While the sheet is open, the wheel's
 * listener keeps selectedPosition current, and the Done handler dismisses the sheet and passes
 * that position and the stored key to the registered listener.
 */
package com.seltafen.fitness.ui.wheelview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.databinding.WheelviewLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class WheelViewDialog :
    BaseBottomSheetDialogFragment<BaseViewModel, WheelviewLayoutBinding>() {

    /**
     * This list must be set through setListItems before the view is initialised, because
     * initListItems reads this lateinit field.
     */
    private lateinit var items: List<String>
    private var selectedPosition: Int = 0
    private var key: String? = null
    private var title: String? = null

    private var listItemTypeface: Typeface? = null
    /**
     * A listener must be registered with addListener before Done is tapped, because the click
     * handler reads this lateinit field without a check.
     */
    private lateinit var itemListener: IWheelItemSelect
    public override val viewModel: BaseViewModel by viewModel()
    private var outerTextColor: Int? = null
    private var centerTextColor: Int? = null
    private var dividerColor: Int? = null

    private var itemTextSize: Float = 23f

    interface IWheelItemSelect {
        fun onItemSelected(position: Int, key: String?)
    }

    override fun getTheme(): Int = R.style.Widget_AppTheme_BottomSheet

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Back press or an outside tap can close the sheet, and the listener is not called in that
        // case.
        isCancelable = true
        initViews()
        initListItems()
        setClickListener()
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?):
            WheelviewLayoutBinding {
        return WheelviewLayoutBinding.inflate(inflater, container, false)
    }

    private fun initViews() {
        // The title stays null unless setTitle was called, which leaves the title view empty.
        _binding?.tvTitle?.text = title
    }

    fun setKey(key: String) {
        this.key = key
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setListItems(items: List<String>) {
        this.items = items
    }

    /**
     * A position of -1 maps to the first item. Any other value, including other negatives, is
     * passed to the wheel unchanged.
     */
    fun setSelectedPositionValue(position: Int) {
        selectedPosition =
            if (position == -1)
                0
            else
                position
    }

    fun addListener(listener: IWheelItemSelect) {
        this.itemListener = listener
    }

    fun setListItemFont(textSize: Float) {
        itemTextSize = textSize
    }

    fun setListItemFontFamily(typeface: Typeface) {
        listItemTypeface = typeface
    }

    fun setCenterTextColor(@ColorRes centerColor: Int) {
        centerTextColor = centerColor
    }

    fun setOuterTextColor(@ColorRes outerColor: Int) {
        outerTextColor = outerColor
    }

    fun setDividerColor(@ColorRes dividerColor: Int) {
        this.dividerColor = dividerColor
    }

    private fun initListItems() {
        // When no typeface was supplied, the wheel falls back to the app's medium font.
        if (listItemTypeface == null) {
            listItemTypeface =
                listItemTypeface ?: ResourcesCompat.getFont(requireContext(), R.font.medium)
        }

        // Color fields hold resource ids; they are resolved here into color ints each time the
        // view is initialised, and keep their ids for the next time.
        val centerColorInt =
            centerTextColor?.let { ContextCompat.getColor(requireContext(), it) } ?: ContextCompat.getColor(
                requireContext(), R.color.black_three)

        val outerColorInt =
            outerTextColor?.let { ContextCompat.getColor(requireContext(), it) } ?: ContextCompat.getColor(
                requireContext(), R.color.black_three_40
            )

        val dividerColorInt =
            dividerColor?.let { ContextCompat.getColor(requireContext(), it) } ?: ContextCompat.getColor(
                requireContext(), R.color.colorGray
            )


        _binding?.apply {
            loopView.run {
                setTypeface(listItemTypeface)
                // Each wheel change overwrites selectedPosition, so Done reports the last position
                // the wheel sent, or the starting position if the listener never fired.
                setListener {
                    selectedPosition = it
                }
                setOuterTextColor(outerColorInt)
                setCenterTextColor(centerColorInt)
                setDividerColor(dividerColorInt)
                setTextSize(itemTextSize)
            }
            loopView.setItems(items)
            loopView.setCurrentPosition(selectedPosition)
        }
    }

    private fun setClickListener() {
        _binding?.apply {
            // tvDone is nullable in the binding, so without that view no handler is attached and
            // the sheet can only be closed by cancelling.
            tvDone?.setOnClickListener {
                // Dismissal is requested before the callback runs. The key passed on is null if
                // setKey was never called.
                dismiss()
                itemListener.onItemSelected(selectedPosition, key)
            }
        }
    }

    companion object {
        fun newInstance(): WheelViewDialog {
            return WheelViewDialog()
        }

        val TAG: String = WheelViewDialog::class.java.simpleName
    }
}
