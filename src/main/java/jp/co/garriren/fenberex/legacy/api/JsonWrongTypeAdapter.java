/*
 * Gson TypeAdapter that tolerates a JSON array where an object is expected. read skips the whole
 * array and returns null, and otherwise hands the value to delegate. write always goes to
 * delegate. delegate must be set before either method is used.
 */
package jp.co.garriren.fenberex.legacy.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * ArrayがObjectを期待して送られてきた場合のTypeAdapter
 * Arrayであった場合、nullを設定するよう処理
 */
abstract class JsonWrongTypeAdapter<T> extends TypeAdapter<T> {

    public TypeAdapter<T> delegate;

    // 常に例外を投げる
    public JsonWrongTypeAdapter() {
        throw null;
    }

    public JsonWrongTypeAdapter(int i) {
    }

    @Override
    public final void write(JsonWriter out, T value) throws java.io.IOException {
        delegate.write(out, value);
    }

    @Override
    public final T read(JsonReader in) throws java.io.IOException {
        if (in.peek() == JsonToken.BEGIN_ARRAY) {
            in.skipValue();
            return null;
        } else {
            return delegate.read(in);
        }
    }
}
