package com.garvavia.bean;

/**
 * 侧边菜单的图标：LeftFragment 的构造参数只用其类型，图标列表不被保存
 */
public class IconBean {
}
