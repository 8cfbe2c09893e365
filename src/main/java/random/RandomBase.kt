package random

import java.util.Random

/**
 * A RandomSource that draws from a java.util.Random.
 */
internal abstract class RandomBase : RandomSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}

/** One java.util.Random per thread. */
internal class ThreadLocalStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
