// Stand-in for StravaZpot's UploadStatus (com.sweetzpot.stravazpot:lib is not served): the state of
// an upload as the Strava API returns it.
package com.sweetzpot.stravazpot.upload.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the upload response by their snake_case names; activityID is a
 * boxed Integer, so it stays null when the response omits it.
 */
public class UploadStatus {
    @SerializedName("id")
    private int id;
    @SerializedName("external_id")
    private String externalID;
    @SerializedName("error")
    private String error;
    @SerializedName("status")
    private String status;
    @SerializedName("activity_id")
    private Integer activityID;

    public int getID() {
        return id;
    }

    public String getExternalID() {
        return externalID;
    }

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public Integer getActivityID() {
        return activityID;
    }

    @Override
    public String toString() {
        return "UploadStatus{id=" + id + ", externalID='" + externalID + "', error='" + error + "', status='" + status
                + "', activityID=" + activityID + '}';
    }
}
