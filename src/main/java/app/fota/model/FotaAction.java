/*
 * Actions of a dual-device update; FotaController acts on StartFota, TwsCommit and RoleSwitch.
 */
package app.fota.model;

public enum FotaAction {
    RoleSwitch,
    StartFota,
    StartNvKeyUpdate,
    TwsCommit,
    FotaComplete,
    UNKNOWN
}
