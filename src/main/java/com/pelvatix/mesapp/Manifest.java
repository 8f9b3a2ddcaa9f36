package com.pelvatix.mesapp;

public final class Manifest {
    public static final class permission {
        /**
         * Each name embeds com.pelvatix.mesapp, so renaming the package means updating these
         * strings.
         */
        public static final String C2D_MESSAGE = "com.pelvatix.mesapp.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.pelvatix.mesapp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.pelvatix.mesapp.permission.MIPUSH_RECEIVE";
        public static final String mesapp = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.pelvatix.mesapp";
    }
}
