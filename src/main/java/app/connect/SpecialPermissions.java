package app.connect;

import com.permissionx.guolindev.dialog.PermissionMapKt;

import java.util.Set;

/**
 * PermissionX's set of "special" permissions (granted in settings screens, not by the runtime
 * dialog). Read from Java: the Kotlin compile of this build does not see PermissionX's top-level
 * properties.
 */
public final class SpecialPermissions {

    private SpecialPermissions() {
    }

    /**
     * Returned as PermissionX gives it; callers should not modify it.
     */
    public static Set<String> all() {
        return PermissionMapKt.getAllSpecialPermissions();
    }
}
