package fenronor.mobility.internal;

/**
 * Receives the body a request fetched, or null on failure.
 */
public interface ResponseListener {
    void onResponse(String json);
}
