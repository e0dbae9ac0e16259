/*
 * Base Service that, when a subclass returns true from isEventable, registers itself with the
 * default EventBus in onCreate and unregisters in onDestroy, and logs both steps under getTAG when
 * isOutPrintLifeCycle returns true. Both switches return false here, so a subclass overrides them
 * to turn either behaviour on, and isEventable must give the same answer at create and destroy so
 * that each register is paired with an unregister.
 */
package com.example.baselibrary.baseService;

import android.app.Service;

import com.example.baselibrary.baseInterface.OnEventable;
import com.example.baselibrary.baseTools.Logs;

import org.greenrobot.eventbus.EventBus;

/**
 * 可生命周期管理的Service-基础类
 */
public abstract class LifeCycleService extends Service implements OnEventable {

    /** Abstract Functions */
    /**
     * 获取Tag标签
     *
     * @return 标签
     */
    public abstract String getTAG();


    /** Override Functions */
    /* 1 Life Cycle Functions */
    @Override
    public void onCreate() {
        super.onCreate();
        if (isEventable()) {
            EventBus.getDefault().register(this);
        }
        if (isOutPrintLifeCycle()) Logs.i(getTAG(), "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventable()) {
            EventBus.getDefault().unregister(this);
        }
        if (isOutPrintLifeCycle()) Logs.i(getTAG(), "onDestroy");
    }

    /* 2 EventBus Functions */
    /**
     * 是否为消息传递模式
     *
     * @return true/启动消息传递 | false/不开启消息传递
     */
    @Override
    public boolean isEventable() {
        // A subclass that returns true must also declare at least one EventBus subscriber method,
        // since EventBus register throws when the class has none.
        return false;
    }

    /**
     * 抛送事件消息
     *
     * @param t 事件对象，为null时不发送
     */
    @Override
    public void postEventData(Object t) {
        // A null event is dropped here and never reaches EventBus.
        if (t != null) {
            EventBus.getDefault().post(t);
        }
    }

    /* 3 Other Functions */
    /**
     * 是否输出生命周期Log，用于调试，继承实现
     *
     * @return true/输出生命周期Log | false/不输出生命周期Log
     */
    public boolean isOutPrintLifeCycle() {
        return false;
    }

}
