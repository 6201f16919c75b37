/*
 * Lists the permissions and system settings that are still unmet and lets the user fix them item
 * by item; the screen closes itself once none remain. On each resume, the persistent
 * missingPermissions list is reconciled against the current state rather than rebuilt: newly unmet
 * items are added and satisfied ones removed. A copy of the list is then handed to the adapter.
 * Item taps go to PermissionItemSelectionListener, and runtime requests made through
 * requestAppPermissions go through RxPermissions, with each result passed to
 * PermissionResultConsumer.
 */
package com.tellatra.baoswatch.function.diagnostics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diagnostics.HomeRequestErrorConsumer;
import app.diagnostics.PermissionItemSelectionListener;
import app.diagnostics.PermissionResultConsumer;
import app.ble.PermissionList;
import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DiagnosticsSettingActivity extends BaseActivity {
    public static final int STATE_IDLE = 0;

    /**
     * Assigned in initView. Code reaches it through getAdapter, which throws if initView has not
     * run yet.
     */
    public DiagnosticsSettingAdapter adapter;

    /**
     * Kept across resumes and changed in place by onResume, which checks contains before every
     * add, so no entry appears twice.
     */
    public List<String> missingPermissions = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_diagnostics_setting;
    }

    @Override
    public void initView() {
        // The adapter starts empty. onResume fills it after the first reconciliation.
        DiagnosticsSettingAdapter diagnosticsSettingAdapter = new DiagnosticsSettingAdapter(R.layout.item_permission_list, new ArrayList<>());
        Intrinsics.checkNotNullParameter(diagnosticsSettingAdapter, "<set-?>");
        adapter = diagnosticsSettingAdapter;
        getAdapter().openLoadAnimation(4);
        ((RecyclerView) findViewById(ResourceIds.rv_otherPermission)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(ResourceIds.rv_otherPermission)).setAdapter(getAdapter());
        getAdapter().setPermissionClickListener(new PermissionItemSelectionListener(this));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String string = getString(R.string.permissons_detection);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.permissons_detection)");
        setTitleBar(string, true);
    }

    @Override
    public void onResume() {
        // The base list comes from PermissionList, plus entries gated by API level 28, 26 and 31,
        // matching the levels used in DiagnosticsActivity.
        List<String> list = kotlin.collections.ArraysKt.toList(PermissionList.permissions);
        if (Build.VERSION.SDK_INT >= 28) {
            list.add("android.permission.FOREGROUND_SERVICE");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            list.add("android.permission.ANSWER_PHONE_CALLS");
        }
        // The BLUETOOTH entry tracks whether Bluetooth is on, both ways.
        if (Build.VERSION.SDK_INT >= 31) {
            list.add("android.permission.BLUETOOTH_SCAN");
        }
        if (isBluetoothEnabled()) {
            if (this.missingPermissions.contains("android.permission.BLUETOOTH")) {
                this.missingPermissions.remove("android.permission.BLUETOOTH");
            }
        } else if (!this.missingPermissions.contains("android.permission.BLUETOOTH")) {
            this.missingPermissions.add("android.permission.BLUETOOTH");
        }
        Context context = this;
        Intrinsics.checkNotNullParameter(context, "context");
        // Defaults to false, so a missing location setting counts as location off.
        boolean z = false;
        try {
            z = Settings.Secure.getInt(getContentResolver(), "location_mode") != 0 ? true : z;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (!z) {
            if (!this.missingPermissions.contains("android.permission-group.LOCATION")) {
                this.missingPermissions.add("android.permission-group.LOCATION");
            }
        } else if (this.missingPermissions.contains("android.permission-group.LOCATION")) {
            this.missingPermissions.remove("android.permission-group.LOCATION");
        }
        // Battery optimization follows the same rule as Bluetooth and location: the entry is added
        // when the app is not exempt and removed once it is.
        if (!isIgnoringBatteryOptimizations()) {
            if (!this.missingPermissions.contains("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                this.missingPermissions.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            }
        } else if (this.missingPermissions.contains("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            this.missingPermissions.remove("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // -1 is PackageManager.PERMISSION_DENIED. For example, a permission granted in system
            // settings since the last resume is removed here, so its row disappears.
            if (ContextCompat.checkSelfPermission(this, list.get(i)) == -1) {
                if (!this.missingPermissions.contains(list.get(i))) {
                    this.missingPermissions.add(list.get(i));
                }
            } else if (this.missingPermissions.contains(list.get(i))) {
                this.missingPermissions.remove(list.get(i));
            }
        }
        // Hands the adapter a copy so that later reconciliation does not mutate the adapter's own
        // data.
        getAdapter().setNewData(new ArrayList<>(this.missingPermissions));
        getAdapter().notifyDataSetChanged();
        // Closes the screen once everything is satisfied. super.onResume still runs after finish
        // is called.
        if (this.missingPermissions == null || this.missingPermissions.isEmpty()) {
            finish();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    public final DiagnosticsSettingAdapter getAdapter() {
        // Returns the adapter, or throws an uninitialized-property exception when initView has not
        // assigned it.
        DiagnosticsSettingAdapter diagnosticsSettingAdapter = this.adapter;
        if (diagnosticsSettingAdapter != null) {
            return diagnosticsSettingAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("diagnosticsSettingAdapter");
        throw null;
    }

    @Override
    public void requestAppPermissions(String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // requestEach emits one result per requested permission to PermissionResultConsumer, which
        // also receives the original array. Stream errors go to HomeRequestErrorConsumer.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).requestEach(Arrays.copyOf(permissions, permissions.length)).subscribe(new PermissionResultConsumer(this, permissions), HomeRequestErrorConsumer.INSTANCE);
    }
}
