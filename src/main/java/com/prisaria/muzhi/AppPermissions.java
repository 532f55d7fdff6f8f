package com.prisaria.muzhi;

/**
 * The permissions used across different packages
 */
public final class AppPermissions {

    /**
     * A class containing the single permission to receive JPush messages
     */
    public final static class JPush {
        /**
         * The permission used for JPush push messages
         */
        public static final String JPUSH_MESSAGE = "com.prisaria.muzhi.permission.JPUSH_MESSAGE";
    }


}
