package com.garvavia.dytv;

/**
 * 我的上传：MainService 的上传队列（FileUpManageActivity），从我的页面和发布爆料后打开
 */
public class MyFileUpManageActivity extends FileUpManageActivity {
}
