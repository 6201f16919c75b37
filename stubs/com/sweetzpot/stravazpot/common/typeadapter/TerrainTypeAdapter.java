// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Terrain and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.club.model.Terrain;

import java.io.IOException;

public class TerrainTypeAdapter extends TypeAdapter<Terrain> {
    @Override
    public void write(JsonWriter out, Terrain value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Terrain read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Terrain(in.nextInt());
    }
}
