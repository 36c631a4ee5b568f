/*
 * Wraps a tag string; of creates a new instance on every call.
 */
package sdk.util;

public class LogTag {

    private String tag;

    private LogTag(String tag) {
        this.tag = tag;
    }

    public static LogTag of(String tag) {
        return new LogTag(tag);
    }

}
