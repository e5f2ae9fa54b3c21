package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UrlCountStoreTest {

    @Test
    public void pickBestKeepsTheStoredCountsSoARepeatedCallPicksTheSame() {
        UrlCountStore store = UrlCountStore.getInstance();
        store.counts.clear();
        store.counts.put("a", 5);
        Candidate a = new Candidate("a", 0);
        Candidate b = new Candidate("b", 3);
        ArrayList<Candidate> candidates = new ArrayList<>(Arrays.asList(a, b));

        assertSame(a, store.pickBest(candidates));
        assertSame(a, store.pickBest(candidates));
        assertEquals(5, store.counts.get("a"));
    }
}
