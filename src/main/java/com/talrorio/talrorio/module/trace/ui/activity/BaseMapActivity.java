package com.talrorio.talrorio.module.trace.ui.activity;

import com.huanxiao.base.base.BaseActivity;

/**
 * 描述: 基类
 */
public abstract class BaseMapActivity extends BaseActivity{
}
