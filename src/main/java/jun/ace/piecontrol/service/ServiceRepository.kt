package jun.ace.piecontrol.service

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jun.ace.piecontrol.CornerArea
import jun.ace.piecontrol.R
import jun.ace.piecontrol.SideArea
import jun.ace.piecontrol.data.Keys
import kotlinx.coroutines.runBlocking
import jun.ace.piecontrol.data.CommonRepository

/**
 * What the pie service reads each time it builds its views: which pies are on (the program's
 * CORNER and SIDE settings, read fresh and written through), where the pies sit and the size of
 * their edge views.
 */
class ServiceRepository(context: Context, private val repo: CommonRepository) {

    /**
     * Each read and write blocks the calling thread until the repository finishes. Nothing is
     * cached, so a read always sees the latest save. The corner pie defaults to on.
     */
    var cornerEnabled: Boolean
        get() = runBlocking { repo.getValue(Keys.CORNER, true) }
        set(value) = runBlocking { repo.save(Keys.CORNER, value) }

    /**
     * The side pie defaults to off when nothing has been saved.
     */
    var sideEnabled: Boolean
        get() = runBlocking { repo.getValue(Keys.SIDE, false) }
        set(value) = runBlocking { repo.save(Keys.SIDE, value) }

    /** Offsets of the pies from the touched edge (no setting moves them). */
    val cornerX = 0
    val cornerY = 0
    val sideX = 0
    val sideY = 0

    /** A corner view: width x height at a bottom corner. */
    val cornerLayout = CornerArea().apply {
        width = context.resources.getDimensionPixelSize(R.dimen.oldpie_corner_length)
        // Square corner view: the height follows the width.
        height = width
        thickness = context.resources.getDimensionPixelSize(R.dimen.oldpie_strip_thickness)
    }

    /** A side view: width (thickness) x height along the left or right edge, turned for the bottom edge. */
    val sideLayout = SideArea().apply {
        width = context.resources.getDimensionPixelSize(R.dimen.oldpie_strip_thickness)
        height = context.resources.getDimensionPixelSize(R.dimen.oldpie_strip_length)
    }

    /**
     * Lets code that Hilt does not inject reach the singleton CommonRepository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Repositories {
        fun commonRepository(): CommonRepository
    }

    companion object {
        /** The program's settings and pie items, as Hilt provides them to the screens. */
        fun commonRepository(context: Context): CommonRepository =
            EntryPointAccessors.fromApplication(context.applicationContext, Repositories::class.java).commonRepository()
    }
}
