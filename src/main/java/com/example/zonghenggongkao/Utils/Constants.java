/*
 * Holds no members yet; being final, it cannot be subclassed.
 */
package com.example.zonghenggongkao.Utils;

public final class Constants {
}
