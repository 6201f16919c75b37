// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between RouteSubtype and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.route.model.RouteSubtype;

import java.io.IOException;

public class RouteSubtypeTypeAdapter extends TypeAdapter<RouteSubtype> {
    @Override
    public void write(JsonWriter out, RouteSubtype value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public RouteSubtype read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new RouteSubtype(in.nextInt());
    }
}
