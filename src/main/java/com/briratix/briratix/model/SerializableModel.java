/*
 * Empty Serializable base with no fields, for models passed as java.io.Serializable.
 */
package com.briratix.briratix.model;

import java.io.Serializable;

public class SerializableModel implements Serializable {

}
