/*
 * Enumerates two named server variants; the enum carries no fields or behaviour.
 */
package com.renlario.juicebox.transports;

public enum ServerVersion {
    PERL_SERVER_MARCH_2015,
    AZURE_SERVER_MARCH_2015
}
