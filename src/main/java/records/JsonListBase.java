/*
 * Holds the row source shared by table readers; subclasses such as KeyValueTable go through
 * holder.items.
 */
package records;

import app.portfolio.JsonListHolder;

/**
 * Base of the readers of one table of a JSON backup; holder gives the table's row objects.
 */
public class JsonListBase {
    public final JsonListHolder holder;

    public JsonListBase(JsonListHolder holder) {
        this.holder = holder;
    }
}
