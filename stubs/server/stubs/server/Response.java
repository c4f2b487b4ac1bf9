/*
 * Stand-in for the bank's servers: one answer of StandInServer, in the bank API's JSON shape.
 */
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Status, headers and JSON body of an answer. The bank's API wraps its results as
 * {"ApiSuccess": true, "Data": ...} and its errors as
 * {"ApiSuccess": false, "Data": {"HeaderTitle": ..., "Errors": [{"Id": ..., "Message": ...}]}}
 * (the app's GenericDataDeserializer and ErrorData), with capitalised member names.
 */
public final class Response {

    /**
     * The API's JSON naming, as the app's clients read it: field accountNumber is sent as
     * AccountNumber, dates as 2024-03-01T00:00:00.
     */
    public static final Gson API_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    private final int status;
    private final String body;
    /** A body that is not JSON (a PDF, an image), or null. */
    private final byte[] binary;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    private Response(int status, String body) {
        this.status = status;
        this.body = body;
        this.binary = null;
    }

    private Response(int status, byte[] binary, String contentType) {
        this.status = status;
        this.body = "";
        this.binary = binary.clone();
        header("Content-Type", contentType);
    }

    /** 200 with the bytes as they are, of the content type (e.g. application/pdf, image/png). */
    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, body, contentType);
    }

    /** The JSON as given. */
    public static Response json(int status, JsonElement json) {
        return new Response(status, json.toString());
    }

    /** 200 with {"ApiSuccess": true, "Data": data}, data written in the API's naming. */
    public static Response data(Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", API_GSON.toJsonTree(data));
        return json(200, root);
    }

    /** The API's error body with one message (error id 0). */
    public static Response error(int status, String headerTitle, String message) {
        return error(status, headerTitle, 0, message);
    }

    /** The API's error body with one validation error id and message. */
    public static Response error(int status, String headerTitle, int errorId, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Id", errorId);
        error.addProperty("Message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject data = new JsonObject();
        data.addProperty("HeaderTitle", headerTitle);
        data.add("Errors", errors);
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", false);
        root.add("Data", data);
        return json(status, root);
    }

    /** Adds a response header, e.g. the WWW-Authenticate token of a login. */
    public Response header(String name, String value) {
        headers.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        return this;
    }

    public int status() {
        return status;
    }

    public String body() {
        return body;
    }

    /** The bytes sent: the binary body, or the JSON in UTF-8. */
    public byte[] bytes() {
        return binary != null ? binary.clone() : body.getBytes(StandardCharsets.UTF_8);
    }

    public Map<String, List<String>> headers() {
        return headers;
    }
}
