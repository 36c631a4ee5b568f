/*
 * Holds one nickname string, stored as given with no trimming, length or null check.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The new nickname inside a changeNickNameRequest.
 */
public class changeNickNameRequestItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
