package jun.ace.piecontrol.model

import jun.ace.piecontrol.data.Keys
import jun.ace.piecontrol.data.CommonRepository

/** What the corner-area screen starts from. */
class AreaCornerState {
    var enabled = true

    suspend fun load(repo: CommonRepository) {
        // Each default matches the field's starting value, so an unsaved key changes nothing.
        enabled = repo.getValue(Keys.CORNER, true)
    }
}

/** What the side-area screen starts from. */
class AreaSideState {
    var enabled = false

    suspend fun load(repo: CommonRepository) {
        // The default false matches the field's start, so an unsaved key changes nothing.
        enabled = repo.getValue(Keys.SIDE, false)
    }
}
