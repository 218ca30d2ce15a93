package com.lanveria.boyaaad.Entity;

/**
 * 广告基类
 *
 */
public class BaseEntity {

}
