// Stand-in for StravaZpot's UploadAPI (com.sweetzpot.stravazpot:lib is not served): the upload part
// of the Strava API; calls are built with UploadRest and run with execute.
package com.sweetzpot.stravazpot.upload.api;

import com.sweetzpot.stravazpot.common.api.Config;
import com.sweetzpot.stravazpot.common.api.StravaAPI;

public class UploadAPI extends StravaAPI {
    public UploadAPI(Config config) {
        super(config);
    }
}
