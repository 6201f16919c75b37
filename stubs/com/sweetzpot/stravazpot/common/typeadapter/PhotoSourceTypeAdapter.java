// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between PhotoSource and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.activity.model.PhotoSource;

import java.io.IOException;

public class PhotoSourceTypeAdapter extends TypeAdapter<PhotoSource> {
    @Override
    public void write(JsonWriter out, PhotoSource value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public PhotoSource read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new PhotoSource(in.nextInt());
    }
}
