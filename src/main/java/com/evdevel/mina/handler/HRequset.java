package com.evdevel.mina.handler;

/**
 * 处理中的请求
 */
public class HRequset {
}
