/*
 * Holds the int id to delete; it reads 0 until setId is called.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The address to delete, by id.
 */
public class removeAddressRequestItem {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
