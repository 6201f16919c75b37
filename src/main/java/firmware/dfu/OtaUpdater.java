/*
 * Drives a firmware upgrade through the Realsil DFU SDK. The constructor sets up SDK logging and
 * DFU using the app's debuggable flag, then takes the shared GattDfuAdapter. After that, connect
 * stores the address, and loadFirmware builds a DfuConfig from that address and a file path.
 * applyUpgradeType then picks an image type, and startUpgrade sets the protocol type and starts
 * the OTA. connect must run before loadFirmware because the address is copied into the config at
 * that point. dfuHelper is a public field set from outside; while it is null, the image type stays
 * 0 and the protocol type is 0.
 */
package firmware.dfu;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.image.FirmwareLoaderX;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OtaUpdater {
    public final GattDfuAdapter scanner;
    public DfuConfig dfuConfig;
    public OtaDeviceInfo dfuHelper;
    public String address;

    public OtaUpdater(final Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.address = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // If reading the application info throws, debuggable stays false and SDK logging stays
        // off.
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
        RtkConfigure logConfig = new RtkConfigure.Builder().debugEnabled(debuggable).printLog(debuggable).logTag("OTA").build();
        RtkCore.initialize(context, logConfig);
        RtkDfu.initialize(context, debuggable);
        final GattDfuAdapter scannerInstance = GattDfuAdapter.getInstance(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(scannerInstance, "getInstance(context)");
        this.scanner = scannerInstance;
        BluetoothAdapter.getDefaultAdapter();
    }


    public final void connect(final String address) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
        // Requests a non-HID connection that retries up to 3 times.
        final ConnectParams scanRequest = new ConnectParams.Builder().address(address).hid(false).reconnectTimes(3).build();
      this.scanner.connectDevice(scanRequest);
    }

    public final void loadFirmware(final Context context, final String filePath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "mFilePath");
    try {
            // Each call replaces any previous config, so applyUpgradeType must run after this to
            // set its image type.
            DfuConfig dfuConfig = new DfuConfig();
            this.dfuConfig = dfuConfig;
            dfuConfig.setOtaWorkMode(0);
            dfuConfig.setAddress(this.address);
            dfuConfig.setFilePath(filePath);
            FirmwareLoaderX.loadImageBinInfo(new LoadParams.Builder().with(context).setFilePath(filePath).setOtaDeviceInfo(this.dfuHelper).build());
    } catch (final DfuException ex) {
      ex.printStackTrace();
      AppLogger.log(kotlin.jvm.internal.Intrinsics.stringPlus("loadFile error ", ex));
    }
    }

    public final void applyUpgradeType() {
        final OtaDeviceInfo device = this.dfuHelper;
        // Without device info the list is empty, so the image type falls to 0.
        List<Integer> images = device != null ? device.getSupportedImageTypes() : new ArrayList<Integer>();
        int dfuImage = 0;
        // Prefers type 16 when present, otherwise the first listed type. For example, [4, 16, 2]
        // gives 16, and [4, 2] gives 4.
        if (images != null && images.size() > 0) {
            dfuImage = images.get(0);
            Iterator<Integer> imageIterator = images.iterator();
            while (imageIterator.hasNext()) {
                final Integer candidate = imageIterator.next();
                if (candidate == 16) {
                    dfuImage = candidate;
                    break;
                }
            }
        }
        final DfuConfig dfuConfig = this.dfuConfig;
        // Without a prior loadFirmware there is no config, and the chosen type is dropped.
        if (dfuConfig != null) {
            dfuConfig.setImageType(dfuImage);
        }
    }

    public final void startUpgrade() {
        final OtaDeviceInfo dfuHelper = this.dfuHelper;
        // Uses protocol type 0 when no device info is set, otherwise the device's own protocol
        // type.
        if (dfuHelper == null) {
            final DfuConfig dfuConfig = this.dfuConfig;
            if (dfuConfig != null) {
                dfuConfig.setProtocolType(0);
            }
        } else {
            final DfuConfig dfuConfig2 = this.dfuConfig;
            if (dfuConfig2 != null) {
                dfuConfig2.setProtocolType(dfuHelper.getProtocolType());
            }
        }
        // Passes dfuHelper and dfuConfig as they are, either of which may be null, and forwards
        // the SDK's started-or-not result with a label to callbackWithBool.
        CommonHelpers.callbackWithBool(this.scanner.startOtaProcedure(dfuHelper, this.dfuConfig), "是否开始升级   ");
    }
}
