/*
 * Update stages; while dualStage is StartFota, FotaController forwards progress.
 */
package app.fota.model;

public enum FotaStage {
    RestartFota,
    NeedToUpdateReconnectNvKey,
    StartFota,
    RestoreOldFileSystem,
    RestoreNewFileSystem,
    RestartNvKeyUpdate,
    Commit,
    FotaComplete,
    UNKNOWN
}
