/*
 * The reply to listing the user's market charges: result.market_charges, each with its nested
 * package, goods and model.
 */
package com.pelrorio.model;

import java.util.List;

public class MarketChargeListResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<MarketChargeDetailEntity> market_charges;

        public List<MarketChargeDetailEntity> getMarket_charges() {
            return market_charges;
        }
    }
}
