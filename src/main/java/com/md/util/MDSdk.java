/*
 * Singleton entry point. init registers the parser with NetControl, listens for time ticks, starts
 * ControlService and keeps the optional PaySdk. init must run before initPurchase, which hands the
 * Activity to that PaySdk and initializes it, and doWork returns the stored PaySdk, which is null
 * if init received none.
 */
package com.md.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.md.net.ControlService;
import com.md.net.NetControl;
import com.md.net.ParseAble;
import com.md.net.TimeTickReceiver;

public class MDSdk {
    private PaySdk purchase;
    private static MDSdk MD_SDK = new MDSdk();
    private MDSdk() {

    }

    public static MDSdk getInstance() {
        if(MD_SDK == null) {
            MD_SDK = new MDSdk();
        }
        return MD_SDK;
    }

    /**
     * 注册时间广播、启动控制服务，并在计费接口不为空时初始化计费sdk
     * @param app 应用实例
     * @param pSdk 计费接口
     * @param netInter 参数控制解析接口
     * @param code 上报给服务器的游戏编号
     */
    public void init(Application app, PaySdk pSdk, ParseAble netInter, String code) {
        // The parser is registered before the service starts so that the polling thread has
        // something to hand replies to.
        NetControl.init(netInter);
        IntentFilter filter = new IntentFilter();
        // Android delivers ACTION_TIME_TICK only to receivers registered in code, which is why it
        // is registered here on the Application.
        filter.addAction(Intent.ACTION_TIME_TICK);
        TimeTickReceiver receiver = new TimeTickReceiver();
        app.registerReceiver(receiver, filter);
        app.startService(new Intent(app, ControlService.class));
        ControlService.setServiceCode(code);
        if(pSdk != null) {
            this.purchase = pSdk;
            purchase.initInApplication(app);
        }

    }

    /**
     * 初始化计费sdk，需先调用init()
     * @param ctx activity实例
     */
    public void initPurchase(Activity ctx) {
        // Also throws when init was called with a null pSdk, since purchase is only assigned for a
        // non-null argument.
        if(purchase == null) {
            throw new RuntimeException("you probably need call init() method first!!!");
        }
        purchase.setActivity(ctx);
        purchase.initSdk();
    }

    public PaySdk doWork() {
        return purchase;
    }
}
