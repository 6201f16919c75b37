// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between FriendStatus and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.athlete.model.FriendStatus;

import java.io.IOException;

public class FriendStatusTypeAdapter extends TypeAdapter<FriendStatus> {
    @Override
    public void write(JsonWriter out, FriendStatus value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public FriendStatus read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new FriendStatus(in.nextString());
    }
}
