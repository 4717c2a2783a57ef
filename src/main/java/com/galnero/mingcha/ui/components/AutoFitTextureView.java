/*
 * Measures a TextureView to the largest size of a set width-to-height ratio that fits the offered
 * width and height; with no ratio set it takes the full offered size. setAspectRatio stores the
 * ratio and requests a new layout.
 */
package com.galnero.mingcha.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

  private int ratioWidth = 0;
  private int ratioHeight = 0;

  public AutoFitTextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setAspectRatio(int width, int height) {
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
    ratioWidth = width;
    ratioHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);

    // A zero in either part, the initial state, means no ratio, and also avoids dividing by zero
    // below.
    if(ratioWidth == 0 || ratioHeight == 0){
      setMeasuredDimension(width, height);
    }else {
      // Integer math truncates. With 1080 by 1920 offered and ratio 3:4, 1920*3/4 is 1440; 1080 is
      // smaller, so the result is 1080 by 1080*4/3, which is 1440.
      if (width < height * ratioWidth / ratioHeight) {
        setMeasuredDimension(width, width * ratioHeight / ratioWidth);
      } else {
        setMeasuredDimension(height * ratioWidth / ratioHeight, height);
      }
    }
  }

}
