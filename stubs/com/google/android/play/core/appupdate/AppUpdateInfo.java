// Stand-in for Play Core's AppUpdateInfo (com.google.android.play:core is not served): the state of
// an in-app update. updateAvailability() is 1 (UPDATE_NOT_AVAILABLE), 2 (UPDATE_AVAILABLE) or
// 3 (DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS); update types are 0 (FLEXIBLE) and 1 (IMMEDIATE).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    /**
     * The library keeps these constants in UpdateAvailability, not on AppUpdateInfo.
     */
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final boolean immediateAllowed;
    private final boolean flexibleAllowed;

    public AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability, boolean immediateAllowed,
                         boolean flexibleAllowed) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.immediateAllowed = immediateAllowed;
        this.flexibleAllowed = flexibleAllowed;
    }

    public String packageName() {
        return packageName;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == 1) {
            return immediateAllowed;
        }
        return appUpdateType == 0 && flexibleAllowed;
    }
}
