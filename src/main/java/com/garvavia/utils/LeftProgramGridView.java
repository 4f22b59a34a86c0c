package com.garvavia.utils;

/**
 * LeftFragment 只声明了这个类型的字段，从不赋值；首页的栏目宫格是 adapter.TwosLeftProgramGridView。
 */
public class LeftProgramGridView {
}
