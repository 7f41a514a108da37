package com.obletia.services;

/**
 * Storage names and default values; each constant stands for its string.
 */
public enum SConst {
    DS(""),
    DP("0"),
    LOCAL_STORAGE("obletia_local_storage"),
    OPT_IN_OUT("OPT_IN_OUT"),
    SEND_DATA_PERMMISION("SEND_DATA_PERMMISION"),
    FTO_APPS("FTO_APPS");

    private final String value;

    SConst(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
