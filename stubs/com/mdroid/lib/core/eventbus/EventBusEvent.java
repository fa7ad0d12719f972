package com.mdroid.lib.core.eventbus;

// Stand-in for the mdroid base library's EventBus message (com.mdroid.lib.core.eventbus.EventBusEvent):
// an int type with an optional payload.
public class EventBusEvent {
    private final int mType;
    private final Object mExtra;

    public EventBusEvent(int type) {
        this(type, null);
    }

    public EventBusEvent(int type, Object extra) {
        mType = type;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public Object getExtra() {
        return mExtra;
    }
}
