/*
 * Holds five string constants, each produced once at class initialization by passing a literal
 * through Base64Util, which returns the literal itself if decoding fails.
 */
package sdk.util;

public class DefaultConstants {

    public static final String defaultValueA = Base64Util.decodeBase64WithFlags("", 0);
    public static final String defaultValueB = Base64Util.decodeBase64WithFlags("", 0);
    public static final String defaultValueC = Base64Util.decodeBase64WithFlags("", 0);
    public static final String defaultValueD = Base64Util.decodeBase64WithFlags("", 0);
    public static final String defaultValueE = Base64Util.decodeBase64WithFlags("", 0);

}
