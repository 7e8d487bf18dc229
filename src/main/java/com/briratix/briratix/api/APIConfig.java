/*
 * Reads the base address from the properties key net_base once, when the interface is first
 * initialised.
 */
package com.briratix.briratix.api;

import com.briratix.briratix.util.Util;

public interface APIConfig {

    String BASE = Util.getPropertiesValue("net_base");

}
