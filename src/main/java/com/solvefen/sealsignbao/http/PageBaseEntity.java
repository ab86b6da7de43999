/*
 * Generic page of results holding the page number, size, total, page count, a last-page flag and
 * the items of type T. Only the item list can be replaced after parsing.
 */
package com.solvefen.sealsignbao.http;

import java.util.List;

/**
 * 分页数据（PageHelper 结构）
 */
public class PageBaseEntity<T> {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    private boolean isLastPage;
    /**
     * Null when the response has no list, so check it before iterating, even on a valid page.
     */
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
