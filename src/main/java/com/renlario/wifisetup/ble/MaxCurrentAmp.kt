/*
 * Serializable pair of the hard maximum current and the set maximum current.
 */
package com.renlario.wifisetup.ble

import java.io.Serializable

class MaxCurrentAmp (var hardMaxCurrent:Int,
                     var maxCurrent : Int) : Serializable
