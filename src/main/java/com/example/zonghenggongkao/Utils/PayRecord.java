/*
 * Static fields, so they live process-wide: written before the user leaves for WeChat and read on
 * return.
 */
package com.example.zonghenggongkao.Utils;

/**
 * What a WeChat payment was for, kept while WeChat has the user: payType as on the order screen
 * (2 group buy, 3 class group, else plain) and payExtra, the group token, course id or order
 * serial number that the result screen needs.
 */
public class PayRecord {
    public static int payType;
    public static String payExtra;
}
