// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between MeasurementPreference and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.athlete.model.MeasurementPreference;

import java.io.IOException;

public class MeasurementPreferenceTypeAdapter extends TypeAdapter<MeasurementPreference> {
    @Override
    public void write(JsonWriter out, MeasurementPreference value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public MeasurementPreference read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new MeasurementPreference(in.nextString());
    }
}
