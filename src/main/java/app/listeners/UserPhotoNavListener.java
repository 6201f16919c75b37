/*
 * Click handler on the user photo screen that moves forward by calling nextStep on the fragment.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.UserPhotoFragment;

public final class UserPhotoNavListener implements View.OnClickListener {
    public final UserPhotoFragment fragment;

    public UserPhotoNavListener(UserPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.nextStep();
    }
}
