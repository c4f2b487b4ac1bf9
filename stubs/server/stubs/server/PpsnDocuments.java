/*
 * Stand-in for the bank's document service (Document.WebApi on the main API host, called through
 * app.api.services.PpsnDocumentApi) and its feature status service (FeatureStatus.WebApi,
 * FeatureStatusApi): the documents that prove a PPSN, their upload, and whether upload is on.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET Api/Document/AcceptableDocuments lists the documents (key 8: those checked by hand, uploaded
 * from the manual verification screen). POST Api/Document/upload takes one multipart part named by
 * the document's key; an accepted document of another key verifies the customer's PPSN
 * (CreditApplications.ppsnVerified), a key 8 document is only kept for the manual check. POST
 * Api/FeatureStatus/FeatureStatusChecker answers each requested flag. All need a logged-in session.
 */
final class PpsnDocuments {

    /** Key of the documents checked by hand (the manual verification screen). */
    private static final int MANUAL_ONLY = 8;

    /** Uploads accepted per product type (0 loan, 1 credit card, 2 overdraft). */
    private static final int MAX_UPLOADS = 5;

    private static final Pattern DISPOSITION_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private PpsnDocuments() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, "/Document.WebApi/Api/Document/AcceptableDocuments",
                PpsnDocuments::acceptableDocuments);
        routes.add("POST", StandInServer.API_HOST, "/Document.WebApi/Api/Document/upload", PpsnDocuments::upload);
        routes.add("POST", StandInServer.API_HOST, "/FeatureStatus.WebApi/Api/FeatureStatus/FeatureStatusChecker",
                PpsnDocuments::featureStatus);
    }

    static Response acceptableDocuments(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (CreditApplications.AcceptableDocument document : state.creditApplications.acceptableDocuments) {
            JsonObject item = new JsonObject();
            item.addProperty("Key", document.key);
            item.addProperty("Value", document.value);
            list.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    static Response upload(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        if (!featureEnabled(state, "1")) {
            return Response.error(503, "Document upload", 7410,
                    "Document upload is not available at the moment. Please try again later.");
        }
        String productType = request.header("ProductType") == null ? "0" : request.header("ProductType").trim();
        Map<String, String> part = firstFilePart(request);
        if (part == null || "0".equals(part.get("size"))) {
            return Response.error(400, "Document upload", 7411, "We didn't receive a document. Please try again.");
        }
        String documentName = null;
        for (CreditApplications.AcceptableDocument candidate : state.creditApplications.acceptableDocuments) {
            if (String.valueOf(candidate.key).equals(part.get("key"))) {
                documentName = candidate.key == MANUAL_ONLY ? "Document for manual verification" : candidate.value;
            }
        }
        if (documentName == null) {
            return Response.error(400, "Document upload", 5365, "This document type is not accepted.");
        }
        String contentType = part.get("contentType") == null ? ""
                : part.get("contentType").toLowerCase(Locale.ROOT).split(";")[0].trim();
        if (!contentType.equals("image/jpeg") && !contentType.equals("image/png") && !contentType.equals("application/pdf")) {
            return Response.error(400, "Document upload", 7413, "Please upload a photo or a PDF.");
        }
        int uploads = 0;
        for (Map<String, String> earlier : state.creditRecords.documents) {
            if (earlier.get("productType").equals(productType)) {
                uploads++;
            }
        }
        if (uploads >= MAX_UPLOADS) {
            return Response.error(400, "Document upload", 5371,
                    "You have uploaded the most documents we can take. We'll be in touch.");
        }
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("key", part.get("key"));
        stored.put("name", documentName);
        stored.put("fileName", part.get("fileName"));
        stored.put("contentType", contentType);
        stored.put("size", part.get("size"));
        stored.put("productType", productType);
        state.creditRecords.documents.add(stored);
        if (!String.valueOf(MANUAL_ONLY).equals(part.get("key"))) {
            CreditApplications.ppsnVerified(state);
        }
        JsonObject data = new JsonObject();
        data.addProperty("DocumentId", "D" + (++state.creditRecords.documentSeq));
        data.addProperty("Status", "Received");
        return Response.data(data);
    }

    /**
     * The first part of a multipart body that carries a file: key (its form name), fileName,
     * contentType and size (its Content-Length header, else the length of its content as
     * received); null when there is none.
     */
    private static Map<String, String> firstFilePart(Request request) {
        String type = request.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!boundaryMatch.find()) {
            return null;
        }
        String delimiter = "--" + boundaryMatch.group(1);
        String[] segments = request.body().split(Pattern.quote(delimiter), -1);
        for (int i = 1; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.startsWith("--")) {
                break;
            }
            if (segment.startsWith("\r\n")) {
                segment = segment.substring(2);
            }
            int headerEnd = segment.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Map<String, String> part = new LinkedHashMap<>();
            String contentLength = null;
            for (String line : segment.substring(0, headerEnd).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-disposition")) {
                    Matcher nameMatch = DISPOSITION_NAME.matcher(value);
                    Matcher fileMatch = DISPOSITION_FILE.matcher(value);
                    if (nameMatch.find()) {
                        part.put("key", nameMatch.group(1));
                    }
                    if (fileMatch.find()) {
                        part.put("fileName", fileMatch.group(1));
                    }
                } else if (name.equals("content-type")) {
                    part.put("contentType", value);
                } else if (name.equals("content-length")) {
                    contentLength = value;
                }
            }
            if (!part.containsKey("fileName")) {
                continue;
            }
            String content = segment.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            part.put("size", contentLength != null ? contentLength : String.valueOf(content.length()));
            return part;
        }
        return null;
    }

    static Response featureStatus(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject data = new JsonObject();
        JsonElement flags = Login.jsonBody(request).get("flags");
        if (flags != null && flags.isJsonArray()) {
            for (JsonElement flag : flags.getAsJsonArray()) {
                String key = flag.getAsString();
                data.addProperty(key, featureEnabled(state, key));
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", data);
        return Response.json(200, root);
    }

    private static boolean featureEnabled(State state, String flag) {
        Map<String, Boolean> features = state.creditApplications.features;
        return features != null && Boolean.TRUE.equals(features.get(flag));
    }
}
