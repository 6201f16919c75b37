/*
 * Starts pushing a dial to the watch when a row's child view is tapped. It refuses with a toast
 * while another push is running or the watch is disconnected. Otherwise it records the row, raises
 * the fragment's dialSending flag, shows and animates that row's download button and overlay, and
 * hands the item's file path to downloadDialFile. The flag raised here is what the other clock
 * face listeners check before acting.
 */
package app.clockface;

import android.view.View;

import app.ble2.ConnectionStateManager;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DialBean;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.baoswatch.view.ArrowDownloadButton;

import kotlin.jvm.internal.Intrinsics;

public final class DialItemClickListener2 implements BaseQuickAdapter.OnItemChildClickListener {

    private final ClockFaceFragment fragment;

    public DialItemClickListener2(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ClockFaceFragment fragment = this.fragment;
        int state = ClockFaceFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The busy check comes first, so a second tap during a push never restarts the download.
        if (fragment.dialSending) {
            String string = fragment.getString(R.string.dial_send_tip);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.dial_send_tip)");
            fragment.showToast(string);
            return;
        }
        if (!ConnectionStateManager.Companion.getInstance().isConnected()) {
            fragment.showToast(CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.device_state_not_conn,
                    "getContext().resources.getString(id)"));
            return;
        }
        fragment.currentIndex = position;
        // Raised before the download starts, so taps arriving in the meantime are turned away by
        // the check above.
        fragment.dialSending = true;
        // Both views are looked up inside the tapped row, so only that row animates. Either lookup
        // may return null, which is why each use below is guarded.
        fragment.downloadButton = view.findViewById(R.id.adb_start);
        fragment.progressView = view.findViewById(R.id.alpha_view);

        View adbStart = fragment.downloadButton;
        if (adbStart != null) {
            // 0 is View.VISIBLE.
            adbStart.setVisibility(0);
        }

        View alphaView = fragment.progressView;
        if (alphaView != null) {
            alphaView.setVisibility(0);
        }

        ArrowDownloadButton adb = fragment.downloadButton;
        if (adb != null) {
            adb.startAnimating();
        }

        Object item = adapter.getData().get(fragment.currentIndex);
        AppLogger.debug("推送表盘  " + item);
        // A LocalDialBean path takes precedence over a remote DataBean path. An item of neither
        // type passes null to downloadDialFile.
        String remotePath = item instanceof DialBean.DataBean ? ((DialBean.DataBean) item).getFilePath() : null;
        fragment.downloadDialFile(item instanceof LocalDialBean ? ((LocalDialBean) item).getFilePath() : remotePath);
    }

}
