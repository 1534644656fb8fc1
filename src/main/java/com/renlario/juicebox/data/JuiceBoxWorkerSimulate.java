/*
 * Declares an empty class with no fields or methods.
 */
package com.renlario.juicebox.data;

public class JuiceBoxWorkerSimulate {
}
