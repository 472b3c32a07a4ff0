package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell

/** Adapter delegate for the footer of a workout card: its rest in seconds and the rest after the last set. */
class WorkoutDetailCardFooterDelegate(
    val theme: Theme.Style = Theme.style
) : AbsListItemAdapterDelegate<WorkoutDetailCardFooterCell, Cell, WorkoutDetailCardFooterDelegate.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup) = Holder(TextView(parent.context).apply {
        val padding = resources.getDimensionPixelSize(R.dimen.dimen_8)
        setPadding(padding * 2, padding, padding * 2, padding)
    })

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is WorkoutDetailCardFooterCell

    override fun onBindViewHolder(item: WorkoutDetailCardFooterCell, holder: Holder, payloads: MutableList<Any>) {
        val rest = holder.text.context.getString(R.string.live_rest_footer, item.label, item.restAfterLastLabel)
        holder.text.setContents(TextContent(rest.trim(), style = Appearance.detail.body, textColor = Colors.fg.gray(theme)))
    }
}
