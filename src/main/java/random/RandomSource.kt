/*
 * Produces integers through an abstract nextInt, and its companion Default forwards to the
 * platform's default source. When Default is serialized it is written as a stateless
 * DefaultHolder, and reading that holder back resolves to the same Default object.
 */
package random

import java.io.Serializable

import platform.PlatformSupport

public abstract class RandomSource {

    public abstract fun nextInt(): Int

    public companion object Default : RandomSource(), Serializable {

        /**
         * Resolved once, when the companion is initialized, and reused by every nextInt call.
         */
        private val defaultRandom: RandomSource = PlatformSupport.instance.defaultRandom()

        override fun nextInt(): Int = defaultRandom.nextInt()

        // Serialized as a stateless holder that resolves back to this singleton
        private fun writeReplace(): Any = DefaultHolder

        private object DefaultHolder : Serializable {
            private const val serialVersionUID: Long = 0L
            private fun readResolve(): Any = Default
        }

    }
}
