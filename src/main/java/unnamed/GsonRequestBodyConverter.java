package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter implements RequestBodyConverter {
    public static final ContentType MEDIA_TYPE = ContentType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final com.google.gson.TypeAdapter adapter;

    public GsonRequestBodyConverter(Gson gson, com.google.gson.TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public HttpBody convert(Object value) throws IOException {
        IoBuffer buffer = new IoBuffer();
        // The UTF-8 encoding matches the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JSON writer flushes the OutputStreamWriter's buffered characters into the
        // buffer, so readAll must come after it or the body's end could be missing.
        jsonWriter.close();
        return HttpBody.create(MEDIA_TYPE, buffer.readAll());
    }
}
