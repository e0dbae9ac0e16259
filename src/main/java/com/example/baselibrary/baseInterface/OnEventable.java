package com.example.baselibrary.baseInterface;

/**
 * 消息传递（EventBus）接口
 */
public interface OnEventable {

    /**
     * 是否为消息传递模式
     *
     * @return true/注册EventBus | false/不注册
     */
    boolean isEventable();

    /**
     * 抛送事件消息
     *
     * @param data 事件对象，为null时不发送
     */
    void postEventData(Object data);
}
