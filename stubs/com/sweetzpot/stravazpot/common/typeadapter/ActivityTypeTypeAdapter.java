// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between ActivityType and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.activity.model.ActivityType;

import java.io.IOException;

public class ActivityTypeTypeAdapter extends TypeAdapter<ActivityType> {
    @Override
    public void write(JsonWriter out, ActivityType value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public ActivityType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new ActivityType(in.nextString());
    }
}
