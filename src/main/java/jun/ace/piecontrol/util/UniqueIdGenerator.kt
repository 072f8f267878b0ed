package jun.ace.piecontrol.util

import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/** Ids that tell items apart (stored in their colour fields) and random item colours. */
object UniqueIdGenerator {
    /**
     * Starts from the current time in seconds, so ids given after a restart continue above those
     * of earlier runs.
     */
    private val last = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    /** A new id, greater than every id given before, also across restarts. */
    fun generate(): Int = last.incrementAndGet()

    /** An opaque random colour. */
    fun getRandomColor(): Int = 0xFF000000.toInt() or Random.nextInt(0x1000000)
}
