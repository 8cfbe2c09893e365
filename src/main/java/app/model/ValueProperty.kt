/*
 * A generic interface over a value type V that declares no members.
 */
package app.model

interface ValueProperty<V>
