package com.allaria.globalexchange.exception;

/**
 * 数据解析等应用内部错误
 */
public class AllariaException extends Exception {
}
