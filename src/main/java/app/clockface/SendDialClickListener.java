/*
 * Starts sending the compressed custom watch face to the connected watch. It locks the screen's
 * controls, marks the activity as sending and routes the file to whichever supported device
 * manager is current. Failures and unsupported devices are reported through an EventBus
 * DIAL_SEND_END event carrying false.
 */
package app.clockface;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.ble2.ConnectionStateManager;
import app.ble2.FunDoDeviceManager;
import app.ble2.WatchManager;
import app.bus.event.MessageEvent;
import app.base.callback.DeviceManager;
import app.util.AppLogger;
import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;
import com.tellatra.baoswatch.view.ArrowDownloadButton;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

/**
 * 发送表盘 监听器
 */
public final class SendDialClickListener implements View.OnClickListener {
    public final CustomClockFaceActivity activity;

    @Override
    public final void onClick(View view) {
        // With an empty compressPath the click does nothing: no controls change and nothing is
        // sent.
        if ((this.activity.compressPath.length() > 0) ? true : false) {
            // The progress button is shown and animated. Back, start and photo selection are
            // disabled, so the user cannot leave or pick a new image while a send is running.
            int adb_send = ResourceIds.adb_send;
            ((ArrowDownloadButton)this.activity.findViewById(adb_send)).setVisibility(View.VISIBLE);
            ((ArrowDownloadButton)this.activity.findViewById(adb_send)).startAnimating();
            ((ImageView)this.activity.findViewById(ResourceIds.iv_back)).setEnabled(false);
            this.activity.setSending(true);
            ((Button)this.activity.findViewById(ResourceIds.btn_start)).setEnabled(false);
            ((CircleImageView)this.activity.findViewById(ResourceIds.iv_selectphoto)).setEnabled(false);
            ConnectionStateManager manager = ConnectionStateManager.Companion.getInstance();
            String path = this.activity.compressPath;
            // The activity's current progress value is passed on to the watch manager's sendDial
            // together with the path.
            int progress = this.activity.progress;
            AppLogger.log(Intrinsics.stringPlus("snedDial  ", path));
//  发送文件
            try {
                // Only WatchManager and FunDoDeviceManager can send a dial. Any other current
                // manager sends nothing and posts DIAL_SEND_END with false so the controls recover.
                DeviceManager current = manager.currentManager;
                if (current instanceof WatchManager) {
                    WatchManager watchManager = (WatchManager) current;
                    if (watchManager != null) {
                        watchManager.sendDial(path, progress);
                    }
                } else if (current instanceof FunDoDeviceManager) {
                    FunDoDeviceManager funDoManager = (FunDoDeviceManager) current;
                    if (funDoManager != null) {
                        funDoManager.pushDialBackground(path);
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent("DIAL_SEND_END", Boolean.FALSE));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new MessageEvent("DIAL_SEND_END", Boolean.FALSE));
                AppLogger.error(Intrinsics.stringPlus("\u81ea\u5b9a\u4e49\u8868\u76d8\u53d1\u9001\u5931\u8d25  ", e));
            }
        }

    }

    public SendDialClickListener(CustomClockFaceActivity activity) {
        this.activity = activity;
    }

}
