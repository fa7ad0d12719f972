package com.mdroid.lib.core.base;

// Stand-in for the mdroid base library's page status (com.mdroid.lib.core.base.Status).
public enum Status {
    STATUS_LOADING,
    STATUS_NORMAL,
    STATUS_ERROR
}
