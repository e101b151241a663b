package com.telvato.vo;

/**
 * The order a pay call sends to the channel, handed back with the payment result.
 */
public class OrderVo {
    private String orderId;
    private float orderAmount;
    private String itemId;
    private int diamondBeforePay;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setDiamondBeforePay(int diamondBeforePay) {
        this.diamondBeforePay = diamondBeforePay;
    }
}
