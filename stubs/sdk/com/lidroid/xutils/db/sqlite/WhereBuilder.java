// Stand-in for xUtils 2's WhereBuilder (not served): one condition "column op ?" with its value
// kept apart as a bound parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[]{String.valueOf(value)});
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
