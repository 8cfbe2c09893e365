/*
 * Empty common base type for the array and map field containers.
 */
package com.jalvirel.rtframework.pkt.fields;

public class FieldObject {
}
