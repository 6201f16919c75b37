// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between SportType and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.club.model.SportType;

import java.io.IOException;

public class SportTypeTypeAdapter extends TypeAdapter<SportType> {
    @Override
    public void write(JsonWriter out, SportType value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public SportType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new SportType(in.nextString());
    }
}
