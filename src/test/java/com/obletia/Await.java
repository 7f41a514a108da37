package com.obletia;

import java.util.function.BooleanSupplier;

public class Await {

    /**
     * polls the condition for up to the given time; returns whether it came true
     */
    public static boolean until(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
        return true;
    }
}
