package com.obletia.sconst;

/**
 * Kinds of events sent to the events endpoint.
 */
public enum MMethod {
    ERROR_LOG, FTO
}
