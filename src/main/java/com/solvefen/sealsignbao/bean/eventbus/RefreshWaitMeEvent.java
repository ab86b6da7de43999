package com.solvefen.sealsignbao.bean.eventbus;

/**
 * 刷新"待我签署"列表
 */
public class RefreshWaitMeEvent {
}
