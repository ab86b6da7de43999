package com.solvefen.sealsignbao.service;

import com.igexin.sdk.PushService;

/**
 * 个推自定义推送服务（PushManager.initialize 时指定）
 */
public class DemoPushService extends PushService {
}
