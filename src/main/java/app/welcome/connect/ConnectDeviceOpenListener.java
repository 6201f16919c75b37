/*
 * Click handler that starts ConnectActivity from the connect-device screen, building an explicit
 * Intent whose context is the host activity of the ConnectDeviceFragment it holds.
 */
package app.welcome.connect;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.welcome.connect.ConnectDeviceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectDeviceOpenListener implements View.OnClickListener {
    public final ConnectDeviceFragment fragment;

    public ConnectDeviceOpenListener(ConnectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ConnectDeviceFragment fragment = this.fragment;
        int position = ConnectDeviceFragment.position;
        // checkNotNullParameter throws NullPointerException when no fragment was passed to the
        // constructor, so startActivity is never reached without one.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), ConnectActivity.class));
    }
}
