/*
 * Declaration order sets rank: UdemyBaseJob maps earlier constants to higher queue priority.
 */
package com.veltaren.android.job;

/** Highest first. */
public enum Priority {
    USER_FACING,
    SYNC
}
