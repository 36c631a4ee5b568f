/*
 * Generic one-list page wrapper; Java erases T at run time, which is why a parser needs the
 * TypeReference to build items of the right class.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One page of a paged list from the backend; parse it with a TypeReference naming the item type.
 */
public class PageModel<T> {
    private List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
