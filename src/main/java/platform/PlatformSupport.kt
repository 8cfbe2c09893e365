package platform

import random.RandomSource
import random.StorageRandom

/**
 * The platform's implementations: the default random source draws from a per-thread java.util.Random.
 */
open class PlatformSupport {
    open fun defaultRandom(): RandomSource = StorageRandom()

    companion object {
        val instance = PlatformSupport()
    }
}
