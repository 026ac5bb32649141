/*
 * A plain View subclass with only the two standard constructors, adding no drawing, measuring or
 * state of its own.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class StatusBarView extends View{
  public StatusBarView(Context context) {
    super(context);
  }

  public StatusBarView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
