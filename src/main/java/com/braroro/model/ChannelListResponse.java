package com.braroro.model;

import java.util.List;

/**
 * The answer of the pay channel request.
 */
public class ChannelListResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Channel symbols, e.g. "wx", "alipay".
         */
        private List<String> channel_list;

        public List<String> getChannel_list() {
            return channel_list;
        }
    }
}
