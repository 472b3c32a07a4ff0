package com.seltafen.fitness.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.seltafen.fitness.R;
import com.seltafen.fitness.support.extension.ExtensionsKt;
import com.seltafen.fitness.theme.ButtonAppearance;
import com.seltafen.fitness.theme.ColorConfig;
import com.seltafen.fitness.theme.Colors;
import com.seltafen.fitness.theme.FontStyle;
import com.seltafen.fitness.theme.Theme;

/** The app's button: a title and an icon on a rounded background, in the colours of its type. */
public class FDButton extends AppCompatTextView {
  /**
   * One drawable for the view's whole life, so a colour change recolours it in place and the
   * corner radius stays.
   */
  private final GradientDrawable background = new GradientDrawable();

  public FDButton(Context context) {
    this(context, null);
  }

  public FDButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    // 12 dp on the sides, half of it (6 dp) above and below, and the same 6 dp between icon and
    // title.
    int padding = ExtensionsKt.dpToPixels(12);
    setPadding(padding, padding / 2, padding, padding / 2);
    setCompoundDrawablePadding(padding / 2);
    // 8 dp corners, kept by every later background colour.
    background.setCornerRadius(ExtensionsKt.dpToPixels(8f));
    setBackground(background);
    // The layout's fdButtonType, Primary by default.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FDButton);
    // The value indexes ButtonType.values() in declaration order, with 0 as Primary. Reordering
    // the enum changes what existing layouts get, and a value outside its range throws.
    int type = attributes.getInt(R.styleable.FDButton_fdButtonType, 0);
    // Read before recycling: the TypedArray must not be used once recycled.
    attributes.recycle();
    setType(ButtonAppearance.ButtonType.values()[type], Theme.INSTANCE.style());
  }

  public String getTitle() {
    return getText().toString();
  }

  public void setTitle(String title) {
    setText(title);
  }

  /** The font and colours of [type] in [theme]. */
  public void setType(ButtonAppearance.ButtonType type, Theme.Style theme) {
    ColorConfig.Common common = Colors.INSTANCE.getCommon();
    FontStyle font = type.getFont();
    setTypeface(font.getTypeface());
    // In sp, so the title follows the user's font scale.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size);
    switch (type) {
      case Primary:
        setButtonBackgroundColor(common.primary(theme));
        setTint(common.primaryFg(theme));
        break;
      case Unselected:
        setButtonBackgroundColor(Colors.INSTANCE.getBg().translucent(theme));
        setTint(Colors.INSTANCE.getFg().primary(theme));
        break;
      // Every other type gets the card background with the primary foreground.
      default:
        setButtonBackgroundColor(Colors.INSTANCE.getBg().card(theme));
        setTint(Colors.INSTANCE.getFg().primary(theme));
        break;
    }
  }

  public void setButtonBackgroundColor(int color) {
    background.setColor(color);
  }

  /** The colour of the title and the icon. */
  public void setTint(int color) {
    setTextColor(color);
    // The icon takes the title's colour through the compound drawable tint list.
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color));
  }

  public void setIcon(@DrawableRes int icon) {
    // The icon goes at the start only; the other three positions are cleared.
    setIcon(ContextCompat.getDrawable(getContext(), icon), null, null, null);
  }

  public void setIcon(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end,
      @Nullable Drawable bottom) {
    // Relative positions: start and end swap in right-to-left layouts. Each drawable is sized to
    // its intrinsic bounds.
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
  }
}
