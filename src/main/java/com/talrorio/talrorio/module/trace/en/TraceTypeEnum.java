package com.talrorio.talrorio.module.trace.en;

/**
 * Kind of a stored trace point. getType returns an int, so comparing it with Trace.getType()
 * unboxes the Integer instead of comparing references.
 */
public enum TraceTypeEnum {
    START_POINT(1),
    NORMAL_POINT(2),
    STOP_POINT(3);

    private final int type;

    TraceTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
