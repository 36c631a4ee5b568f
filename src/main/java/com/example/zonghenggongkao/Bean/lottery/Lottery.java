package com.example.zonghenggongkao.Bean.lottery;

/**
 * A lottery offered on the home page. The home page keeps a field of this type but reads nothing
 * from it yet.
 */
public class Lottery {
}
