/*
 * Holds one ActionListenner whose refresh(String flag) callback lets one object tell another to
 * refresh.
 */
package com.quadevan.wanchebao.info;

public class Action {
    public ActionListenner listenner;

    public void setActionListenner(ActionListenner listenner) {
        this.listenner = listenner;
    }


    /**
     * @description 刷新回调接口
     */
    public interface ActionListenner {
        void refresh(String flag);
    }
}
