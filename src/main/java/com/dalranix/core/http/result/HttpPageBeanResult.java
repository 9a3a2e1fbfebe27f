/*
 * One page of a paged reply, built on HttpResult. It holds the page's items, the page index, the
 * page size, the total count and a page total worked out from these. The ReturnCode constructor is
 * for error replies and leaves the paging fields at their defaults: page 1, size 10, no list.
 */
package com.dalranix.core.http.result;

import com.dalranix.core.http.ReturnCode;

import java.util.List;

public class HttpPageBeanResult<T> extends HttpResult<T> {

    // 当前页码
    private Integer pageIndex = 1;

    // 页码大小
    private Integer pageCount = 10;

    // 总数
    private Integer totalNum = 0;

    // 总页数
    private Integer totalPage = 0;

    private List<T> list = null;

    public HttpPageBeanResult(ReturnCode ret) {
        super(ret);
    }

    /**
     * Passes no ReturnCode, so the inherited fields stay at ret 0 and msg null.
     */
    public HttpPageBeanResult(List<T> list, Integer pageIndex, Integer pageCount, Integer totalNum) {
        this.list = list;
        // Ceiling division. For example, 25 items at 10 per page gives 25/10 = 2, and the
        // remainder of 5 adds one page, for 3. A pageCount of 0 throws ArithmeticException.
        this.totalPage = totalNum / pageCount;
        if (totalNum % pageCount != 0) {
            this.totalPage++;
        }
        this.totalNum = totalNum;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }

    public boolean hasList() {
        return (list != null && list.size() > 0);
    }

    public boolean hasNextPage() {
        // With 3 pages, index 2 gives true and index 3 gives false.
        return pageIndex < totalPage;
    }
}
