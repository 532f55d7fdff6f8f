package com.prisaria.muzhi.im;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

/**
 * Posts the manager's lastSentText to targetId with type "1". The text is read when run()
 * executes, so a later onSent may already have replaced it.
 */
class SendMessageTask implements Runnable {
    final String targetId;
    final RongImManager manager;

    SendMessageTask(RongImManager rongImManager, String targetId) {
        this.manager = rongImManager;
        this.targetId = targetId;
    }

    public void run() {
        try {
            new ApiClient(this.manager.context).createMessage(this.manager.lastSentText, this.targetId, "1");
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
