package fenronor.mobility.internal;

import org.json.JSONArray;

/** Something that describes itself as a JSON array (the cell location of a report). */
public interface JsonArraySource {
    JSONArray toJsonArray();
}
