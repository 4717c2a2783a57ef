/*
 * Non-cancelable dialog showing privacy text with two tappable links, one to the usage agreement
 * and one to the privacy policy, each opened in WebActivity. The agree and disagree buttons
 * dismiss the dialog and then call the optional listener. The window is sized to 80 percent of the
 * display width.
 */
package com.galnero.mingcha.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.ui.activity.WebActivity;

public class PrivacyDialog extends Dialog {
  public PrivacyDialog(Context context) {
    super(context, R.style.SimpleDialog);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  private PrivacyDialogListener listener;

  public void setListener(PrivacyDialogListener listener) {
    this.listener = listener;
  }

  private TextView contentView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_privacy);
    contentView = findViewById(R.id.content);
    // This scrolling method is replaced by LinkMovementMethod further down, which also scrolls and
    // makes the spans tappable.
    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // Dismiss comes before the callback so the listener runs with the dialog already closed.
        if (null != listener) {
          listener.onAgree();
        }
      }
    });
    findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (null != listener) {
          listener.onDisagree();
        }
      }
    });
    // For a display 1080 pixels wide the dialog becomes 864 pixels wide.
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = (int) (display.getWidth() * 0.8);
    getWindow().setAttributes(params);

    String content = getContext().getString(R.string.dialog_privacy_content);
    SpannableStringBuilder spannable = new SpannableStringBuilder(content);
    // Both spans are placed relative to the first 《 in the string resource, so the text must
    // contain it; indexOf returns -1 otherwise and setSpan rejects a negative start. With 《 at
    // index 10, the agreement link covers 10 to 15 and the privacy link 17 to 22.
    int startIndex = content.indexOf("《");
    spannable.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ActivityNavigator.openWeb(getContext(), WebActivity.TYPE_AGREEMENT);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(false);
      }
    }, startIndex, startIndex + 6, 0);
    spannable.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ActivityNavigator.openWeb(getContext(), WebActivity.TYPE_PRIVACY);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(false);
      }
    }, startIndex + 7, startIndex + 13, 0);
    contentView.setText(spannable);
    // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
    contentView.setMovementMethod(LinkMovementMethod.getInstance());

    // A transparent highlight stops the tapped link from showing a colored background.
    contentView.setHighlightColor(Color.TRANSPARENT);
  }

  public interface PrivacyDialogListener {
    void onAgree();

    void onDisagree();
  }
}
