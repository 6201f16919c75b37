// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Speed and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.common.model.Speed;

import java.io.IOException;

public class SpeedTypeAdapter extends TypeAdapter<Speed> {
    @Override
    public void write(JsonWriter out, Speed value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Speed read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Speed((float) in.nextDouble());
    }
}
