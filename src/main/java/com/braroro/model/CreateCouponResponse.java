package com.braroro.model;

/**
 * The answer of the create coupon request: the new coupon.
 */
public class CreateCouponResponse {
    private UserCouponListResponse.ResultBean result;
}
