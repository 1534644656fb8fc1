package com.renlario.wifisetup.ble

/**
 * Exception that carries a juice box response.
 */
class BleJBException(resp: String): Exception(resp)
