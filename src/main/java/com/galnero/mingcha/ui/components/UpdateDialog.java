/*
 * Shows the newest version from the ConfigData passed in at construction and lets the user leave
 * it or open its download link; the config is read only once onCreate builds the views, so it must
 * be set before the dialog is shown.
 */
package com.galnero.mingcha.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.entity.ConfigData;

/**
 * Offers the server's newest version. "Update" opens its download URL in the browser; both
 * buttons close the dialog.
 */
public class UpdateDialog extends Dialog {

  private ConfigData configData;

  public UpdateDialog(Context context, ConfigData configData) {
    super(context, R.style.SimpleDialog);
    this.configData = configData;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_update);
    TextView version = findViewById(R.id.update_version);
    // The newest version number is put into the update_dialog_version_format string, so the
    // wording comes from resources and only the number from the server.
    version.setText(getContext().getString(R.string.update_dialog_version_format, configData.getNewst_version()));
    findViewById(R.id.update_later).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UpdateDialog.this.dismiss();
      }
    });
    findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ACTION_VIEW on the parsed download URL lets the system pick which installed app opens
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configData.getDownload_url()));
        getContext().startActivity(intent);
        UpdateDialog.this.dismiss();
      }
    });
  }
}
