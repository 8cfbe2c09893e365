/*
 * Holds a path, query parameters and a value, fixed at construction. The lists are stored as
 * given, not copied, so later changes made by the caller show through the getters.
 */
package net.rallafen;

import java.util.List;

public class QuerySpec {

    private final List<String> path;
    private final List<String> queryParams;
    private final Object value;

    public QuerySpec(List<String> path, List<String> queryParams, Object value) {
        this.path = path;
        this.queryParams = queryParams;
        this.value = value;
    }

    public List<String> getPath() {
        return path;
    }

    public List<String> getQueryParams() {
        return queryParams;
    }

    public Object getValue() {
        return value;
    }
}
