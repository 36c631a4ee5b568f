/*
 * Declares an empty final class with no members to call.
 */
package org.jaltavia.sdk.player;

public final class PlayerUtils {

}
