// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Membership and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.club.model.Membership;

import java.io.IOException;

public class MembershipTypeAdapter extends TypeAdapter<Membership> {
    @Override
    public void write(JsonWriter out, Membership value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Membership read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Membership(in.nextString());
    }
}
