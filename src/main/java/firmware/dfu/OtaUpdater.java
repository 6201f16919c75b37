package firmware.dfu;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.helpers.CommonHelpers;
import app.util.AppLogger;

import dfu.error.b;
import c.y.a.b.k.c_2;
import c.y.a.b.q.d;
import c.y.a.b.x.e;

import com.realsil.sdk.dfu.model.DfuConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OtaUpdater {
    public final e scanner;
    public DfuConfig dfuConfig;
    public d dfuHelper;
    public String address;

    public OtaUpdater(final Context context) {
        // Rejects a null context, as a Kotlin non-null parameter check does.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.address = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        boolean debuggable = false;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationInfo, "context.applicationInfo");
            // ApplicationInfo.FLAG_DEBUGGABLE
            if ((applicationInfo.flags & 2) != 0) {
                debuggable = true;
            }
        } catch (Exception ex) {
        }
        c.y.a.a.a logConfig = new c.y.a.a.a(null);
        logConfig.a = debuggable;
        logConfig.b = debuggable;
        logConfig.c = "OTA";
        c.t.a.a.n1.a.A0(context, logConfig);
        b.a(context, debuggable);
        final e scannerInstance = e.q(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(scannerInstance, "getInstance(context)");
        this.scanner = scannerInstance;
        BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * Stores the address before scanning so that loadFirmware can copy it into the DfuConfig.
     */
    public final void connect(final String address) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
        final c.y.a.b.x.b scanRequest = new c.y.a.b.x.b();
        scanRequest.a_4 = address;
        scanRequest.b = false;
        scanRequest.c_4 = 3;
      this.scanner.p(scanRequest);
    }

    /**
     * Creates a new DfuConfig each time, so settings from applyUpgradeType or startUpgrade must be
     * applied after this call.
     */
    public final void loadFirmware(final Context context, final String filePath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "mFilePath");
    try {
            DfuConfig dfuConfig = new DfuConfig();
            this.dfuConfig = dfuConfig;
            dfuConfig.a_4 = 0;
            dfuConfig.e = this.address;
            dfuConfig.g = filePath;
            c_2.b builder = new c_2.b();
            builder.a = context;
            builder.c = filePath;
            // dfuHelper may still be null at this point, and that null is passed to the builder as
            // it is.
            builder.i = this.dfuHelper;
          c.y.a.b.k.b.n(builder.a());
    } catch (final c.y.a.b.a ex) {
      ex.printStackTrace();
      AppLogger.log(kotlin.jvm.internal.Intrinsics.stringPlus("loadFile error ", ex));
    }
    }

    /**
     * Picks the first image whose a equals 16, falls back to the first image in the list, and uses
     * new e(0) when there are no images.
     */
    public final void applyUpgradeType() {
        final c.y.a.b.q.e dfuImage;
        final c.y.a.b.n.a device = this.scanner.B;
        if (device != null) {
            List<c.y.a.b.q.e> images = device.i;
            if (images != null && images.size() > 0) {
                Iterator<c.y.a.b.q.e> imageIterator = device.i.iterator();
                while (true) {
                    if (!imageIterator.hasNext()) {
                        dfuImage = device.i.get(0);
                        break;
                    }
                    final c.y.a.b.q.e candidate = imageIterator.next();
                    if (candidate.a == 16) {
                        dfuImage = candidate;
                        break;
                    }
                }
            } else {
                dfuImage = new c.y.a.b.q.e(0);
            }
        } else {
            // This branch runs only when device is null, so candidates is always an empty list and
            // the fallback e(0) is the one chosen.
            List<c.y.a.b.q.e> candidates;
            if (device != null) {
                candidates = device.i;
            } else {
                candidates = new ArrayList<c.y.a.b.q.e>();
            }
            List<c.y.a.b.q.e> images = candidates;
            if (images != null && images.size() > 0) {
                Iterator<c.y.a.b.q.e> imageIterator = images.iterator();
                while (true) {
                    if (!imageIterator.hasNext()) {
                        dfuImage = images.get(0);
                        break;
                    }
                    final c.y.a.b.q.e candidate = imageIterator.next();
                    if (candidate.a == 16) {
                        dfuImage = candidate;
                        break;
                    }
                }
            } else {
                dfuImage = new c.y.a.b.q.e(0);
            }
        }
        final DfuConfig dfuConfig = this.dfuConfig;
        // The chosen value is dropped if loadFirmware has not yet created a DfuConfig.
        if (dfuConfig != null) {
            dfuConfig.c_4 = dfuImage.a;
        }
    }

    public final void startUpgrade() {
        // With no dfuHelper, field b is set to 0; otherwise it is copied from dfuHelper.a_4.
        final d dfuHelper = this.dfuHelper;
        if (dfuHelper == null) {
            final DfuConfig dfuConfig = this.dfuConfig;
            if (dfuConfig != null) {
                dfuConfig.b = 0;
            }
        } else {
            final DfuConfig dfuConfig2 = this.dfuConfig;
            if (dfuConfig2 != null) {
                dfuConfig2.b = dfuHelper.a_4;
            }
        }
        // The boolean returned by t is passed to the logger together with the label "是否开始升级".
        CommonHelpers.callbackWithBool(this.scanner.t(dfuHelper, this.dfuConfig, null, true), "是否开始升级   ");
    }
}
