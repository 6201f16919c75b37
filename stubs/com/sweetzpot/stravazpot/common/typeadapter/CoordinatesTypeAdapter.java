// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Coordinates and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.common.model.Coordinates;

import java.io.IOException;

public class CoordinatesTypeAdapter extends TypeAdapter<Coordinates> {
    @Override
    public void write(JsonWriter out, Coordinates value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        out.value(value.getLatitude());
        out.value(value.getLongitude());
        out.endArray();
    }

    @Override
    public Coordinates read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        in.beginArray();
        double latitude = in.nextDouble();
        double longitude = in.nextDouble();
        in.endArray();
        return new Coordinates(latitude, longitude);
    }
}
