package com.obletia.log;

/**
 * SLocalM's error numbers.
 */
public class SLocalMEL {
    public static String GET_PARAMS = "001";
    public static String SET_PARAMS = "002";
}
