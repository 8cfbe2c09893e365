/*
 * Gives RandomBase a Random that is fetched from implStorage on every access.
 */
package random

import java.util.Random

internal class StorageRandom: RandomBase() {
    private val implStorage = ThreadLocalStorage()

    override val random: Random
        get() = implStorage.get()
}
