package fenronor.mobility.internal;

/**
 * A server URL and its weight, scored by UrlCountStore.pickBest.
 */
public final class Candidate {
    public String key;
    public int weight;

    public Candidate(String key, int weight) {
        this.key = key;
        this.weight = weight;
    }
}
