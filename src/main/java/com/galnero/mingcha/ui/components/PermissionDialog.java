package com.galnero.mingcha.ui.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.galnero.mingcha.R;

/**
 * Shown when a scan is asked for with no network: the scan needs the phone on a Wi-Fi network.
 * The right button opens the system Wi-Fi settings; both buttons close the dialog.
 */
public class PermissionDialog extends Dialog {

  private Activity activity;

  public PermissionDialog(Activity activity) {
    super(activity, R.style.SimpleDialog);
    this.activity = activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_permission);
    findViewById(R.id.permission_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PermissionDialog.this.dismiss();
      }
    });
    findViewById(R.id.permission_right).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        PermissionDialog.this.dismiss();
      }
    });
  }
}
