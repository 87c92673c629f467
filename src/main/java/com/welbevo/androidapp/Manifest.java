/*
 * String constants naming custom Android permissions, grouped under the nested permission class.
 */
package com.welbevo.androidapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welbevo.androidapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
