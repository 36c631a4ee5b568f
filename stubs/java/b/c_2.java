/*
 * Stand-in for the live core's obfuscated class of a connected handwriting board (b.c_2, not
 * served): no board connects without Bluetooth, so it carries nothing.
 */
package b;

public class c_2 {
}
