/*
 * A FrameLayout that derives one side from the other using a width-to-height ratio read from XML
 * or set in code. onMeasure rewrites the measure spec of the free dimension before handing off to
 * FrameLayout.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrorio.R;

public class RatioFrameLayout extends FrameLayout {

  private float ratio = 0;

  public RatioFrameLayout(Context context) {
    this(context, null);
  }

  public RatioFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);

    this.ratio = a.getFloat(R.styleable.RatioFrameLayout_ratio, 0);

    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    final int innerWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    final int innerHeight = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
    // A ratio of 0 turns this off, and when both sides or neither side is exact the specs pass
    // through unchanged. Padding is removed before the ratio is applied and added back after. For
    // example, an exact width of 300 with no padding and a ratio of 1.5 gives (int)(200 + 0.5) =
    // 200 for the height.
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY && ratio != 0) {
      final int heightSize = (int) (innerWidth / ratio + 0.5f) + getPaddingTop() + getPaddingBottom();
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
    } else if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      if (ratio != 0) {
        final int widthSize = (int) (innerHeight * ratio + 0.5f) + getPaddingLeft() + getPaddingRight();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * A new ratio takes effect at the next measure pass, since this method does not request a layout
   * itself.
   */
  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

}
