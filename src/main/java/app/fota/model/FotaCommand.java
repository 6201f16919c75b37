/*
 * Commands of an update session: single-device steps, their Tws-prefixed paired-device forms,
 * session control (Start, Cancel, Commit) and link or model queries. None and Unknown mark no
 * command and an unmatched command.
 */
package app.fota.model;

public enum FotaCommand {
    None,
    InquiryFota,
    QueryState,
    StartTranscation,
    CheckIntegrity,
    Commit,
    DiffFlashPartitionEraseStorage,
    ProgramDiffFotaStorage,
    GetPartitionEraseStatusStorage,
    ComparePartitionV2Storage,
    WriteState,
    CheckAgentChannel,
    GetAgentClientVersion,
    GetAvaDst,
    TwsGetBatery,
    TwsQueryState,
    TwsStartTranscation,
    TwsGetPartitionEraseStatusStorage,
    TwsComparePartitionV2Storage,
    TwsDiffFlashPartitionEraseStorage,
    TwsProgramDiffFotaStorage,
    RoleSwitch,
    TwsCommit,
    TwsQueryPartition,
    TwsWriteState,
    Start,
    TwsActiveFotaPreparation,
    Cancel,
    GetModelName,
    GetLeLinkStatus,
    SetLeConnectionParam,
    Unknown
}
