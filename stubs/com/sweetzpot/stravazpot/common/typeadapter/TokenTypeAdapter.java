// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): Gson adapter between Token and its JSON form (null stays null).
package com.sweetzpot.stravazpot.common.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sweetzpot.stravazpot.authenticaton.model.Token;

import java.io.IOException;

public class TokenTypeAdapter extends TypeAdapter<Token> {
    @Override
    public void write(JsonWriter out, Token value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value.getRawValue());
    }

    @Override
    public Token read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return new Token(in.nextString());
    }
}
