package jp.co.pelnetia.koshien_widget.service.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a JSON boolean, a number (non-zero is true) or a string ("true" or a non-zero number is
 * true); null stays null.
 */
final class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            default:
                String text = in.nextString().trim();
                try {
                    return Double.parseDouble(text) != 0;
                } catch (NumberFormatException e) {
                    return Boolean.parseBoolean(text);
                }
        }
    }
}
