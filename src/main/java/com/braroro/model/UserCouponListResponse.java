/*
 * Holds the coupon list answer: a list of coupons, each with an id and a nested type giving its
 * name, where it can be spent and its amount.
 */
package com.braroro.model;

import java.util.List;

/**
 * The answer of the user coupon list request.
 */
public class UserCouponListResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private TypeBean type;

        public int getId() {
            return id;
        }

        public TypeBean getType() {
            return type;
        }

        public static class TypeBean {
            private String name;
            /**
             * One of AppConstant.COUPON_SPEND_TYPE's spend methods.
             */
            private String spend_method;
            /**
             * In fen.
             */
            private int amount;

            public String getSpend_method() {
                return spend_method;
            }

            /**
             * The amount is a whole number of fen, so 1000 means 10 yuan.
             */
            public int getAmount() {
                return amount;
            }
        }
    }
}
