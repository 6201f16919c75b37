/*
 * Click handler on the user photo screen that goes back one step by calling previousStep on the
 * fragment.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.UserPhotoFragment;

public final class UserPhotoBackListener2 implements View.OnClickListener {
    public final UserPhotoFragment fragment;

    public UserPhotoBackListener2(UserPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.previousStep();
    }
}
