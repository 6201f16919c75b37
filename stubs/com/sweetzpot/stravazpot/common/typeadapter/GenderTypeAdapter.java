// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Gender and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.common.model.Gender;

import java.io.IOException;

public class GenderTypeAdapter extends TypeAdapter<Gender> {
    @Override
    public void write(JsonWriter out, Gender value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Gender read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Gender(in.nextString());
    }
}
