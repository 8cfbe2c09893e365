/*
 * Extends Descriptor with a method that returns a label string.
 */
package app.model

interface Labeled<T> : Descriptor {
    fun getLabel(): String
}
