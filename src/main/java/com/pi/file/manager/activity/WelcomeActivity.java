/*
 * Gates entry to the app on the two external-storage permissions, then starts SplashScreenActivity
 * and finishes itself. onCreate styles the status bar. If permission is held and the "First
 * Welcome" flag in private preferences is false, it forwards at once; without permission it starts
 * a request through grantPermission. Whenever permission is found granted, in onResume or in
 * onRequestPermissionsResult, the flag is written false before forwarding. Denials lead to dialogs
 * that request again or open the app's system settings page, and Cancel always finishes the
 * activity.
 */
package com.pi.file.manager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pi.file.manager.R;
import com.pi.file.manager.utils.Constant;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Setting the status bar colour needs API 21 or higher. The light-status-bar flag asks for
        // dark icons on the light bar colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flag changes come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // With permission held, the stored flag decides. When it was never written it reads true
        // and the screen stays; a stored false forwards immediately.
        if (hasPermission()) {
            SharedPreferences sp = getSharedPreferences("First Welcome", MODE_PRIVATE);
            boolean isFirstWelcomeScreen = sp.getBoolean("First Welcome", true);

            if (!isFirstWelcomeScreen) {
                startActivity(new Intent(this, SplashScreenActivity.class));
                finish();
            }
        } else {
            // Without permission the request starts as soon as the screen is created, before the
            // user touches the button.
            grantPermission();
        }

        // The button lets the user start the request again after dismissing it. It does nothing
        // once both permissions are held.
        findViewById(R.id.btnGrant).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (!hasPermission()) {
                            grantPermission();
                        }
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when the system permission dialog or the settings page closes. A
        // grant made there is picked up here: the flag is cleared and the app moves on.
        if (hasPermission()) {
            SharedPreferences sp = getSharedPreferences("First Welcome", MODE_PRIVATE);
            sp.edit().putBoolean("First Welcome", false).apply();

            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        }
    }

    /**
     * shouldShowRequestPermissionRationale is false on the first ask and after "don't ask again",
     * so with neither permission wanting a rationale it requests directly. If either one wants a
     * rationale, an explanatory dialog comes first.
     */
    private void grantPermission() {
        if (!hasPermission()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // just request the permission
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Runtime permission requests exist only from API 23. Below that, storage
                    // permissions are granted at install, so this guard skips the call.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.EXTERNAL_STORAGE_PERMISSION_CODE);
                }
            } else {
                // show alert dialog where user can press "yes" to request again or press "no" to cancel
                new AlertDialog.Builder(this)
                        .setTitle("Permission needed")
                        .setMessage("Storage permission is needed to read Media. Press OK to enable in settings.")
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.EXTERNAL_STORAGE_PERMISSION_CODE);
                            }
                        })
                        .setNegativeButton("Cancel", (dialogInterface, i) -> {
                            // Cancel closes the welcome screen, and the app does not move on
                            // without storage access.
                            dialogInterface.dismiss();
                            finish();
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Only Constant.EXTERNAL_STORAGE_PERMISSION_CODE is handled; every request here uses it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Constant.EXTERNAL_STORAGE_PERMISSION_CODE:
                // A grant needs both results granted, in request order: index 0 is WRITE and index
                // 1 is READ. The success path stores the flag as false and forwards to the splash
                // screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences sp = getSharedPreferences("First Welcome", MODE_PRIVATE);
                    sp.edit().putBoolean("First Welcome", false).apply();

                    startActivity(new Intent(this, SplashScreenActivity.class));
                    finish();
                } else {
                    // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // show alert dialog where user can press "yes" to request again or press "no" to cancel
                        new AlertDialog.Builder(this)
                                .setTitle("Permission needed")
                                .setMessage("Storage permission is needed to read Media. Press OK to enable in settings.")
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    // In the rationale dialog, OK repeats the same two-permission
                                    // request with the same request code, so its result comes back
                                    // through this method.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.EXTERNAL_STORAGE_PERMISSION_CODE);
                                    }
                                })
                                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    finish();
                                })
                                .create()
                                .show();
                    } else {
                        // show alert dialog where user can press "yes" to go to the app settings or press "no" to cancel
                        new AlertDialog.Builder(this)
                                .setTitle("Permission needed")
                                .setMessage("Storage permission is needed to read Media. Press OK to enable in settings.")
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    // This branch runs when no rationale is offered after a
                                    // denial, as after "don't ask again". There a new request
                                    // would be refused without a dialog, so OK opens this app's
                                    // details page in system settings instead.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds a "package" URI with this app's package name, which
                                    // selects this app's settings page.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 1002);
                                })
                                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    finish();
                                })
                                .create()
                                .show();
                    }
                }
                break;
        }
    }

    /**
     * Both WRITE and READ external storage must be granted; if only one is, this counts as not
     * held.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
