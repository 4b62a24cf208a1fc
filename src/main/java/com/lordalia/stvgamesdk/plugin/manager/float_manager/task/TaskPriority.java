package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

/**
 * Declaration order is LOW, DEFAULT, HIGH, so the ordinal rises with priority.
 */
public enum TaskPriority {
    // 优先级
    LOW, //低优先级
    DEFAULT, //默认优先级
    HIGH //高优先级
}
