package com.fenlenia.lsplat.wechatlogin;

public final class R {
    private R() {
    }

    public static final class string {
        public static int cloud_order_pay_typem = 2131951873;

        private string() {
        }
    }
}
