/*
 * The reply to creating or fetching one market charge: result.market_charge.
 */
package com.pelrorio.model;

public class MarketProductChargeResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private MarketChargeEntity market_charge;

        public MarketChargeEntity getMarket_charge() {
            return market_charge;
        }
    }
}
