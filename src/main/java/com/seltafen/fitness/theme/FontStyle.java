package com.seltafen.fitness.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.annotation.FontRes;
import androidx.core.content.res.ResourcesCompat;

import org.koin.java.KoinJavaComponent;

/**
 * A text style: a font resource (0 for the system's) and a size in sp. The theme's entries
 * (Font.body.regular, Appearance.sheet.title, ...) are text styles; getFont() gives the style itself,
 * so an entry and its font are used alike.
 */
public final class FontStyle {
  /**
   * Shared by all styles, so each font resource loads once per process.
   */
  private static final SparseArray<Typeface> typefaces = new SparseArray<>();

  @FontRes
  public final int fontRes;
  public final float size;

  public FontStyle(@FontRes int fontRes, float size) {
    this.fontRes = fontRes;
    this.size = size;
  }

  public FontStyle getFont() {
    return this;
  }

  /** The typeface, loaded once through the app's context. */
  public Typeface getTypeface() {
    // 0 stands for the system font, which needs no loading.
    if (fontRes == 0) {
      return Typeface.DEFAULT;
    }
    Typeface typeface = typefaces.get(fontRes);
    if (typeface == null) {
      // Uses the application Context from Koin, so Koin must be started before any font loads.
      Context context = KoinJavaComponent.get(Context.class);
      typeface = ResourcesCompat.getFont(context, fontRes);
      typefaces.put(fontRes, typeface);
    }
    return typeface;
  }
}
