// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Distance and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.common.model.Distance;

import java.io.IOException;

public class DistanceTypeAdapter extends TypeAdapter<Distance> {
    @Override
    public void write(JsonWriter out, Distance value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Distance read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Distance((float) in.nextDouble());
    }
}
