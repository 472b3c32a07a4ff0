/*
 * Provides a horizontally scrolling tab bar and preset configurations for it. A Config fixes the
 * fonts, colours, tab height, edge margins and how the selected tab is marked. setItems stores the
 * tabs and the Config, rebuilds the row with one TextView per tab, and selects one tab. Selecting
 * restyles every tab, scrolls the chosen one toward the centre and passes it to the onSelect
 * callback. select is reached only through setItems and the click listeners it installs, and it
 * relies on the fields setItems stores.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.FontStyle
import com.seltafen.fitness.theme.Theme

/**
 * Preset for an auto-width bar with no selection background. The selected tab shows only through
 * its text changing from the dark-style primary colour to yellowFlash.
 */
fun posesTabbedConfig() = FDTabBar.Config(
    layoutType = FDTabBar.LayoutType.Auto,
    textFont = Font.body.infoHeavy.font,
    tabHeight = 0,
    nonSelectedTextColor = Colors.fg.primary(Theme.Style.Dark),
    selectedTextColor = Colors.yellowFlash,
    selectionStyle = FDTabBar.SelectionStyle.None,
    margin = FDTabBar.EdgeMargin.Extended
)

/**
 * Preset whose fonts follow size and whose fill colour and margins follow selectionStyle.
 * selectionStyle has a default but comes before layoutType, so a caller who leaves selectionStyle
 * out must pass layoutType by name.
 */
fun tabbedConfig(
    size: FDTabBar.TextSize,
    selectionStyle: FDTabBar.SelectionStyle =  FDTabBar.SelectionStyle.RoundedRect,
    layoutType: FDTabBar.LayoutType,
) = FDTabBar.Config(
    layoutType = layoutType,
    textFont = when (size) {
        FDTabBar.TextSize.Regular -> {
            Font.button.small.font
        }
        FDTabBar.TextSize.Large -> {
            Appearance.barTitleUnselected
        }
        FDTabBar.TextSize.RegularProminent -> {
            Font.button.light.font
        }
    },
    selectedFont = when (size) {
        FDTabBar.TextSize.Regular -> {
            Font.button.small.font
        }
        FDTabBar.TextSize.Large -> {
            Appearance.barTitle
        }
        FDTabBar.TextSize.RegularProminent -> {
            Font.button.small.font
        }
    },
    tabHeight = 0,
    nonSelectedTextColor = Colors.fg.gray,
    selectedTextColor = Colors.toolbar,
    selectionStyle = selectionStyle,
    backgroundColor = run {
        // Underline uses the progress colour for its line. None gets no fill, so select draws no
        // background for it.
        when (selectionStyle) {
            FDTabBar.SelectionStyle.RoundedRect -> {
                Colors.bg.translucent
            }
            FDTabBar.SelectionStyle.Underline -> {
                Colors.progress()
            }
            FDTabBar.SelectionStyle.None -> {
                null
            }
        }
    },
    margin = run {
        when (selectionStyle) {
            FDTabBar.SelectionStyle.Underline -> {
                FDTabBar.EdgeMargin.Normal
            }
            FDTabBar.SelectionStyle.None -> {
                FDTabBar.EdgeMargin.Normal
            }
            FDTabBar.SelectionStyle.RoundedRect -> {
                // Only a rounded-rect bar laid out from the left gets the short 8 dp edge; every
                // other rounded-rect bar gets 20 dp.
                if(layoutType == FDTabBar.LayoutType.Left) {
                    FDTabBar.EdgeMargin.Short
                }else {
                    FDTabBar.EdgeMargin.Extended
                }

            }
        }
    }
)

/** A tab: the id handed back when it is selected, and its title. */
class FDTab(val id: String?, val title: String)

/** A row of tabs, one of them selected. */
class FDTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Auto shares the spare width among the tabs; Left lines them up from the start; both scroll when they don't fit. */
    enum class LayoutType { Auto, Left }

    // How select marks the chosen tab when Config.backgroundColor is set: a filled 8 dp rounded
    // rectangle, a 2 dp bottom line, or nothing.
    enum class SelectionStyle { RoundedRect, Underline, None }

    enum class TextSize { Regular, Large, RegularProminent }

    /** The space before the first tab and after the last. */
    enum class EdgeMargin(val dp: Int) { Tiny(4), Short(8), Normal(16), Extended(20) }

    /**
     * How the bar looks: [tabHeight] in dp (0 for the text's height), [backgroundColor] fills or
     * underlines the selected tab, [borderColor] rings the bar.
     */
    class Config(
        val layoutType: LayoutType,
        val textFont: FontStyle,
        val selectedFont: FontStyle? = null,
        var tabHeight: Int,
        val nonSelectedTextColor: Int,
        val selectedTextColor: Int,
        val selectionStyle: SelectionStyle,
        val backgroundColor: Int? = null,
        val margin: EdgeMargin,
        val endMargin: EdgeMargin = margin,
        val borderColor: Int? = null
    ) {
        /**
         * Positional form with a different parameter order: the border colour comes fourth here
         * but last in the primary constructor, and tabHeight is always 0.
         */
        constructor(
            type: LayoutType,
            titleFont: FontStyle,
            selectedTitleFont: FontStyle?,
            borderColor: Int?,
            titleColor: Int,
            selectedTitleColor: Int,
            selectionStyle: SelectionStyle,
            selectionFillColor: Int?,
            startEdge: EdgeMargin,
            endEdge: EdgeMargin
        ) : this(
            type, titleFont, selectedTitleFont, 0, titleColor, selectedTitleColor, selectionStyle,
            selectionFillColor, startEdge, endEdge, borderColor
        )

        /** Tabs as tall as an action bar, or as their text. */
        fun setActionBarHeight(actionBarHeight: Boolean) {
            // Only setItems reads this, while building the tabs, so a change takes effect on the
            // next setItems call.
            tabHeight = if (actionBarHeight) ACTION_BAR_HEIGHT else 0
        }
    }

    // Holds one TextView per tab in the same order as tabs; select relies on child i being tab i.
    private val row = LinearLayout(context)
    private var tabs: List<FDTab> = emptyList()
    private var config: Config? = null
    private var onSelect: ((FDTab) -> Unit)? = null
    // -1 means nothing is selected. setItems resets it so that its own select call is never
    // skipped as a repeat.
    private var selected = -1

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [tabs] and selects [selectedItem]; [onSelect] gets it, and each tab tapped later. */
    fun setItems(tabs: List<FDTab>, config: Config, selectedItem: Int = 0, onSelect: (FDTab) -> Unit) {
        this.tabs = tabs
        this.config = config
        this.onSelect = onSelect
        // For Auto the row stretches to at least the bar's width, so the weight-1 tabs below share
        // the spare space; Left keeps the row at its content width.
        isFillViewport = config.layoutType == LayoutType.Auto
        row.removeAllViews()
        row.setPaddingRelative(config.margin.dp.dpToPixels(), 0, config.endMargin.dp.dpToPixels(), 0)
        // Without a borderColor the background is set to null, which removes any border left from
        // an earlier call.
        background = config.borderColor?.let {
            GradientDrawable().apply { setStroke(1.dpToPixels(), it); cornerRadius = dpToPixels(8) }
        }
        val auto = config.layoutType == LayoutType.Auto
        tabs.forEachIndexed { index, tab ->
            val view = TextView(context).apply {
                text = tab.title
                gravity = Gravity.CENTER
                setPadding(12.dpToPixels(), 8.dpToPixels(), 12.dpToPixels(), 8.dpToPixels())
                setOnClickListener { select(index) }
            }
            // tabHeight is in dp. A value of 0 or less makes each tab as tall as its text plus
            // padding.
            val height = if (config.tabHeight > 0) config.tabHeight.dpToPixels() else LayoutParams.WRAP_CONTENT
            row.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, if (auto) 1f else 0f))
        }
        selected = -1
        // Out-of-range indices are clamped: 5 with three tabs selects index 2, and -1 selects
        // index 0. An empty list selects nothing, so onSelect is not called.
        if (tabs.isNotEmpty()) select(selectedItem.coerceIn(tabs.indices))
    }

    private fun select(index: Int) {
        // Tapping the tab that is already selected does nothing, so onSelect fires only when the
        // selection changes.
        if (index == selected) return
        selected = index
        val config = config ?: return
        for (i in tabs.indices) {
            val view = row.getChildAt(i) as TextView
            val on = i == index
            // The selected tab falls back to textFont when no selectedFont is set.
            val font = if (on) config.selectedFont ?: config.textFont else config.textFont
            view.typeface = font.typeface
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
            view.setTextColor(if (on) config.selectedTextColor else config.nonSelectedTextColor)
            val fill = config.backgroundColor
            // Only the selected tab gets a background, and only when the config has a fill colour.
            view.background = if (!on || fill == null) null else when (config.selectionStyle) {
                SelectionStyle.RoundedRect -> GradientDrawable().apply { setColor(fill); cornerRadius = dpToPixels(8) }
                SelectionStyle.Underline -> Underline(fill, 2.dpToPixels())
                SelectionStyle.None -> null
            }
        }
        // The selected tab is brought into view, centred where the row scrolls.
        row.getChildAt(index).let { tab -> post { scrollTo(tab.left - (width - tab.width) / 2, 0) } }
        // Called immediately, before the posted scroll runs.
        onSelect?.invoke(tabs[index])
    }

    /** A line along the bottom of its bounds. */
    private class Underline(color: Int, private val thickness: Int) : ColorDrawable(color) {
        override fun draw(canvas: Canvas) {
            canvas.save()
            // Clipping to the bottom thickness pixels turns the full-bounds colour fill into a
            // line. The save and restore calls keep the clip from affecting later drawing.
            canvas.clipRect(bounds.left, bounds.bottom - thickness, bounds.right, bounds.bottom)
            super.draw(canvas)
            canvas.restore()
        }
    }

    private companion object {
        /**
         * In dp, like tabHeight.
         */
        const val ACTION_BAR_HEIGHT = 56
    }
}
