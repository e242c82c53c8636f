package com.fenlenia.lsplat.basepay.bean;

import java.io.Serializable;

/**
 * The order data a pay provider is handed.
 */
public class PayDataBean implements Serializable {
}
