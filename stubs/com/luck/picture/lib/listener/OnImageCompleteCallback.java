// Stand-in for PictureSelector v2's OnImageCompleteCallback: lets an image engine show and hide the
// preview's loading indicator.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
