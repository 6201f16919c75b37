package com.tellatra.baoswatch.capture;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.Locale;

/**
 * Reads the address of the watch to connect to and hands it back to the connect screen as the
 * "result" extra (RESULT_OK). The watch shows its address as a QR code; this build has no camera
 * decoder, so the address is typed in.
 */
public class ScanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        EditText address = findViewById(R.id.et_scan_address);
        findViewById(R.id.bt_scan_ok).setOnClickListener(v -> {
            // checkBluetoothAddress accepts only upper-case hex in colon-separated form, so an
            // address typed in lower case or with spaces would otherwise be rejected.
            String text = address.getText().toString().trim().toUpperCase(Locale.ROOT);
            if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(text)) {
                address.setError(getString(R.string.scan_device_address));
                // The screen stays open on a bad address so it can be corrected.
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("result", text));
            finish();
        });
    }
}
