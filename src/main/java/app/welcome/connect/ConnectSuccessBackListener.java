/*
 * Click handler that leaves the connect-success screen by asking the ConnectSuccessFragment it
 * holds to open MainActivity through the fragment's openActivity helper.
 */
package app.welcome.connect;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.welcome.connect.ConnectSuccessFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectSuccessBackListener implements View.OnClickListener {
    public final ConnectSuccessFragment fragment;

    public ConnectSuccessBackListener(ConnectSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        // The fragment is read through the BaseFragment type, which is where openActivity is
        // reachable from.
        BaseFragment fragment = this.fragment;
        int position = ConnectSuccessFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null, so
        // no navigation is attempted without a fragment.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.openActivity(MainActivity.class);
    }
}
