package com.braroro.model;

/**
 * The answer of the coupon introduction request.
 */
public class CouponIntroduceResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * How coupons are obtained, shown above the list.
         */
        private String get_method;

        public String getGet_method() {
            return get_method;
        }
    }
}
