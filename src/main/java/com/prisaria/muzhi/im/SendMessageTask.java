package com.prisaria.muzhi.im;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

/**
 * Posts the manager's lastSentText to targetId with type "1". The text is taken when the task is
 * made, so a later onSent cannot replace it.
 */
class SendMessageTask implements Runnable {
    final String targetId;
    final RongImManager manager;
    final String text;

    SendMessageTask(RongImManager rongImManager, String targetId) {
        this.manager = rongImManager;
        this.targetId = targetId;
        this.text = rongImManager.lastSentText;
    }

    public void run() {
        try {
            new ApiClient(this.manager.context).createMessage(this.text, this.targetId, "1");
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
