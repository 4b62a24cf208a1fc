// Stand-in for Alibaba cloud game SDK service registry (com.alibaba.cloudgame.service.CloudGameService): keeps the registered objects.
package com.alibaba.cloudgame.service;

import java.util.HashMap;
import java.util.Map;

public class CloudGameService {
    private static final Map<Class, Object> SERVICES = new HashMap<>();

    public static void registerService(Class clazz, Object service) {
        SERVICES.put(clazz, service);
    }

    public static void unRegisterService(Class clazz) {
        SERVICES.remove(clazz);
    }
}
