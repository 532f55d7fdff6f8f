package com.prisaria.muzhi.activity;

import java.util.Set;

/**
 * Result callback that discards the response code, registration id and tags.
 */
class PushCallbackIgnored implements cn.jpush.android.b.h {
        final Activity_Drawer drawer;

        PushCallbackIgnored(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void a(int responeCode, String registrationId, Set<String> tags) {
        }
    }
