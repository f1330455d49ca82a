package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue

/**
 * Several consumers may remove tasks concurrently, so singleConsumer is false.
 */
internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    // Takes the head task only when its mode matches the requested one
    public fun removeFirstWithModeOrNull(mode: TaskMode): Task? =
        removeFirstOrNullIf { it.mode == mode }
}
