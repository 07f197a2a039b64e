/*
 * Base paging input; getPage turns current and size into a MyBatis-Plus Page, defaulting to page 1
 * of 10.
 */
package np.wx.core.page;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/**
 * 分页参数
 */
@Data
public class PageParam {

    /**
     * 当前页，从 1 开始
     */
    private long current = 1;

    /**
     * 每页条数
     */
    private long size = 10;

    public <T> Page<T> getPage() {
        return new Page<>(current, size);
    }
}
