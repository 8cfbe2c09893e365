/*
 * Carries no state; its empty constructor lets instances be created without arguments.
 */
package com.fenmevia.android.model.data.portfolio;

public class MyStockFooter {

    public MyStockFooter() {

    }

}
