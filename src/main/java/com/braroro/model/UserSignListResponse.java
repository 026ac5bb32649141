package com.braroro.model;

import java.util.List;

/**
 * The answer of the my-signs request: the user's custom sign orders.
 */
public class UserSignListResponse {
    private List<CustomSignDetail.ResultBean> result;

    public List<CustomSignDetail.ResultBean> getResult() {
        return result;
    }
}
