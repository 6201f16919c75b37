// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Resolution and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.stream.model.Resolution;

import java.io.IOException;

public class ResolutionTypeAdapter extends TypeAdapter<Resolution> {
    @Override
    public void write(JsonWriter out, Resolution value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Resolution read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Resolution(in.nextString());
    }
}
