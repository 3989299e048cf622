package com.veltaren.android.job;

public enum Priority {
    USER_FACING(2),
    SYNC(1);

    final int value;

    Priority(int value) {
        this.value = value;
    }
}
