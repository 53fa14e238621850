/*
 * Callback that receives a chosen option code: 0 or 1 from ShowOrNotDialog.
 */
package com.talrorio.talrorio.acsc.view;

/**
 * 显示监听接口
 */
public interface IShowListener {
    void isShow(int isShow);
}
