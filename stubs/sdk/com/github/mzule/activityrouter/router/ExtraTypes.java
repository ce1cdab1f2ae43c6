// Stand-in for ActivityRouter's ExtraTypes (not served): per-route options; the transfer map
// renames a query parameter to another extra name.
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    String transfer(String name) {
        String to = transfer == null ? null : transfer.get(name);
        return to == null ? name : to;
    }
}
