/*
 * Carries the result of a document request, tagged with the HTTP status and the caller's request
 * code so a listener can match it to the call it made; the raw body and the parsed response are
 * set by different constructors.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.DocumentResponse;

import okhttp3.ResponseBody;

public class DocumentEvent {
    private ResponseBody mResponseBody;
    private DocumentResponse mDocumentResponse;
    private int mHttpCode;
    private int mRequestCode;

    public DocumentResponse getDocumentResponse() {
        return mDocumentResponse;
    }
    public int getHttpCode() {
        return mHttpCode;
    }
    public int getRequestCode() {
        return mRequestCode;
    }
    public ResponseBody getResponseBody() {
        return mResponseBody;
    }

    /**
     * Used when the raw body is kept; the parsed document response is left null here, and the
     * other constructor does the reverse.
     */
    public DocumentEvent(ResponseBody responseBody, int httpCode, int requestCode) {
        this.mResponseBody = responseBody;
        this.mHttpCode = httpCode;
        this.mRequestCode = requestCode;
    }
    public DocumentEvent(DocumentResponse documentResponse, int httpCode, int requestCode) {
        this.mDocumentResponse = documentResponse;
        this.mHttpCode = httpCode;
        this.mRequestCode = requestCode;
    }
}
