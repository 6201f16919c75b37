/*
 * Posted onto the UI thread by DialStateChecker when progress stops. It dismisses the activity's
 * loading dialog if that dialog is showing, then shows the watch push error message.
 */
package app.dial.design;

import app.resources.LoadingDialog;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialErrorRunnable implements Runnable {
    public final DialDesignActivity activity;

    public DialErrorRunnable(DialDesignActivity dialDesignActivity) {
        this.activity = dialDesignActivity;
    }

    @Override
    public final void run() {
        DialDesignActivity dialDesignActivity = activity;
        int i = DialDesignActivity.FLAG;
        Intrinsics.checkNotNullParameter(dialDesignActivity, "this$0");
        LoadingDialog loadingDialog = dialDesignActivity.loadingDialog;
        // loadingDialog must already exist: checkNotNull throws on null before isShowing is
        // consulted.
        Intrinsics.checkNotNull(loadingDialog);
        if (loadingDialog.isShowing()) {
            LoadingDialog loadingDialog2 = dialDesignActivity.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog2);
            loadingDialog2.dismiss();
        }
        String string = dialDesignActivity.getString(R.string.watchpusherror);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.watchpusherror)");
        dialDesignActivity.showErrorMessage(string);
    }
}
