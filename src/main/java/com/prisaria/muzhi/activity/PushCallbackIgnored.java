package com.prisaria.muzhi.activity;

import cn.jpush.android.api.TagAliasCallback;
import java.util.Set;

/**
 * Result callback that discards the response code, alias and tags.
 */
class PushCallbackIgnored implements TagAliasCallback {
        final Activity_Drawer drawer;

        PushCallbackIgnored(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
        }
    }
