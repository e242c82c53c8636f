/*
 * In-memory catalogue of cloud packages, not a Room table; each currency map groups GoodsItem
 * lists by retention days. GoodsItem carries price and texts and derives retention days from
 * lifeTime. BtvGoodItem adds the server ids and fills all fields from a JSON object in parse. The
 * free-first-package rule needs setIsActive to be called with the channel's state before
 * isFirstFree is read.
 */
package com.taltator.ibpct.model.room.entity;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The cloud goods of one type (0 all-day recording, 1 motion detection), in US dollars and in
 * yuan, each grouped by the days a recording is kept.
 */
public class Goods {
    private int goodsType;
    /**
     * Keyed by retention days; for example, 7-day packages sit under key 7.
     */
    private Map<Integer, List<GoodsItem>> goodsUSD;
    private Map<Integer, List<GoodsItem>> goodsRMB;

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public Map<Integer, List<GoodsItem>> getGoodsUSD() {
        return goodsUSD;
    }

    public void setGoodsUSD(Map<Integer, List<GoodsItem>> goodsUSD) {
        this.goodsUSD = goodsUSD;
    }

    public Map<Integer, List<GoodsItem>> getGoodsRMB() {
        return goodsRMB;
    }

    public void setGoodsRMB(Map<Integer, List<GoodsItem>> goodsRMB) {
        this.goodsRMB = goodsRMB;
    }

    /**
     * One package on sale. moneyType 1 is US dollars, 2 yuan; lifeTime is in seconds.
     */
    public static class GoodsItem {
        protected String goods;
        protected double price;
        protected String lifeTime;
        protected String mainTitle;
        protected String subTitle;
        protected boolean firstFree;
        private int moneyType;
        private int isActive;

        public String getGoods() {
            return goods;
        }

        public double getPrice() {
            return price;
        }

        public String getLifeTime() {
            return lifeTime;
        }

        /**
         * The days a recording is kept, from lifeTime.
         */
        public String getActiveDay() {
            // Integer division by 86400 seconds. For example, "2592000" gives "30", and "100000"
            // gives "1" because the remainder is dropped. A null or non-numeric lifeTime throws
            // NumberFormatException.
            return String.valueOf(Integer.parseInt(lifeTime) / (24 * 60 * 60));
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(int moneyType) {
            this.moneyType = moneyType;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        /**
         * Free only as the first package of a channel whose service was never activated.
         */
        public boolean isFirstFree() {
            // Both conditions must hold: the server's first_free flag and isActive equal to 0.
            // isActive starts at 0, so an item never told otherwise counts as never activated.
            return firstFree && isActive == 0;
        }
    }

    /**
     * A package of the channel cloud service: pfeId names it to the server, pfcId its kind ("1"
     * all-day recording).
     */
    public static class BtvGoodItem extends GoodsItem {
        private String pfeId;
        private String pfcId;

        public String getPfeId() {
            return pfeId;
        }

        public String getPfcId() {
            return pfcId;
        }

        /**
         * Missing keys fall back to an empty string, price 0, lifeTime "0" (so getActiveDay gives
         * "0") and firstFree false. moneyType and isActive are not read from the JSON and stay 0
         * until set.
         */
        public static BtvGoodItem parse(JSONObject json) {
            BtvGoodItem item = new BtvGoodItem();
            item.pfeId = json.optString("pfe_id");
            item.pfcId = json.optString("pfc_id");
            item.goods = json.optString("goods");
            item.price = json.optDouble("price", 0);
            item.lifeTime = json.optString("life_time", "0");
            item.mainTitle = json.optString("main_title");
            item.subTitle = json.optString("sub_title");
            item.firstFree = json.optInt("first_free") == 1;
            return item;
        }
    }
}
