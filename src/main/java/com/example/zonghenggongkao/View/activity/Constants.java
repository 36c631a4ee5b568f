/*
 * Declares an empty final class that has no members and no behaviour.
 */
package com.example.zonghenggongkao.View.activity;

public final class Constants {
}
