package com.seltafen.fitness.views

import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Theme

/**
 * Fixed config for the poses tab bar: dark-theme text colour and no selection shape.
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

fun tabbedConfig(
    size: FDTabBar.TextSize,
    style: FDTabBar.SelectionStyle =  FDTabBar.SelectionStyle.RoundedRect,
    layout: FDTabBar.LayoutType,
) = FDTabBar.Config(
    layoutType = layout,
    textFont = when (size) {
        // Large uses separate fonts for selected and unselected tabs; RegularProminent uses a
        // lighter font when unselected and switches to the small button font when selected.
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
    selectionStyle = style,
    backgroundColor = run {
        // The background follows the selection style; None gets no background colour.
        when (style) {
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
        when (style) {
            FDTabBar.SelectionStyle.Underline -> {
                FDTabBar.EdgeMargin.Normal
            }
            FDTabBar.SelectionStyle.None -> {
                FDTabBar.EdgeMargin.Normal
            }
            FDTabBar.SelectionStyle.RoundedRect -> {
                // A rounded-rect selection gets a short margin only when the layout is
                // left-aligned, and an extended margin otherwise.
                if(layout == FDTabBar.LayoutType.Left) {
                    FDTabBar.EdgeMargin.Short
                }else {
                    FDTabBar.EdgeMargin.Extended
                }

            }
        }
    }
)
